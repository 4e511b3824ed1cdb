package com.selretra.erp.jasani_school.model;

/**
 * One cell of the photo grid: a local file path or an address on the ERP server.
 */
public class PhotoModel {
    private String photo;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    @Override
    public String toString() {
        return photo;
    }
}
