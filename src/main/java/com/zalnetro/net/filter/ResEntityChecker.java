/*
 * Checks a ResEntity in an RxJava map step: codes 0 and 200 pass it on unchanged, and any other
 * code throws the same ApiException as ResDataExtractor, so later steps still see the whole
 * response.
 */
package com.zalnetro.net.filter;

import io.reactivex.functions.Function;

import android.text.TextUtils;

import com.zalnetro.net.exception.ApiException;
import com.zalnetro.net.model.ResEntity;

/**
 * 检测ResEntity合法性的拦截器
 */
public class ResEntityChecker<T extends ResEntity> implements Function<T,T> {

    @Override
    public T apply(T res)  throws Exception{
        /**
         * 返回码既不是0也不是200时，认为是不合法的返回
         */
        if(res.code != 0 && res.code != 200){
            /* message可能为空 */
            throw new ApiException(res.code, TextUtils.isEmpty(res.message) ? "succeed=false;message=null" : res.message);
        }else{
            return res;
        }
    }
}
