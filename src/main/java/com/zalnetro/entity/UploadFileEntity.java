/*
 * Holds the single id the server returns for an upload; it reads 0 if the response leaves it out.
 */
package com.zalnetro.entity;

/**
 * Data of an upload response: the id of the stored material, sent back in a post's materialIds.
 */
public class UploadFileEntity {
    private int materialId;

    public int getMaterialId() {
        return materialId;
    }
}
