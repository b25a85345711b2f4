/*
 * Carries two photo strings, avatarPhoto and practisingPhoto, through plain getters and setters.
 * Both start null, and no method checks or transforms their values.
 */
package com.daltevan.service.entity;

public class EntityVerify {
    String avatarPhoto;
    String practisingPhoto;

    public String getAvatarPhoto() {
        return avatarPhoto;
    }

    public void setAvatarPhoto(String avatarPhoto) {
        this.avatarPhoto = avatarPhoto;
    }

    public String getPractisingPhoto() {
        return practisingPhoto;
    }

    public void setPractisingPhoto(String practisingPhoto) {
        this.practisingPhoto = practisingPhoto;
    }
}
