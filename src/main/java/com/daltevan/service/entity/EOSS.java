/*
 * Holds the values needed to reach an object-storage bucket as plain strings behind getters and
 * setters: key id, key secret, security token, expiration, host, bucket name, image URL prefix and
 * image key.
 */
package com.daltevan.service.entity;

public class EOSS {
    /**
     * The key id, secret and token are stored exactly as given, with no validation.
     */
    private String accessKeyId;
    private String securityToken;
    private String ossAliYunHost;
    private String accessKeySecret;
    private String ossImageHeaderUrl;
    /**
     * Expiration is a string that this class never checks. Any caller deciding whether the values
     * are still usable must parse and compare it itself.
     */
    private String expiration;
    private String ossBucketName;
    private String imageUrlKey;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getOssAliYunHost() {
        return ossAliYunHost;
    }

    public void setOssAliYunHost(String ossAliYunHost) {
        this.ossAliYunHost = ossAliYunHost;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getOssImageHeaderUrl() {
        return ossImageHeaderUrl;
    }

    public void setOssImageHeaderUrl(String ossImageHeaderUrl) {
        this.ossImageHeaderUrl = ossImageHeaderUrl;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getOssBucketName() {
        return ossBucketName;
    }

    public void setOssBucketName(String ossBucketName) {
        this.ossBucketName = ossBucketName;
    }

    public String getImageUrlKey() {
        return imageUrlKey;
    }

    public void setImageUrlKey(String imageUrlKey) {
        this.imageUrlKey = imageUrlKey;
    }
}
