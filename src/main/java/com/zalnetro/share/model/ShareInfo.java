/*
 * Serializable holder for what a WeChat web-page share sends: the link, title, description and a
 * thumbnail given as bytes or as a URL.
 */
package com.zalnetro.share.model;

import java.io.Serializable;

/**
 * 微信分享信息实体类
 *
 */
public class ShareInfo implements Serializable{
	public String shareUrl; // 分享url
	public String title; // 标题
	public String content; // 描述信息
	public int imageId; // 略缩图图片id
	/**
	 * SharePopupManager.share overwrites these bytes before sharing.
	 */
	public byte[] thumbnail;
	public String thumbnailUrl;

	@Override
	public String toString() {
		return "ShareInfo [title=" + title + ", content=" + content + ", imageId="
				+ imageId + ", shareUrl=" + shareUrl + "]";
	}

}
