package com.lorvonix.biz.verify.datasource.impl.data;

/** Asks for the user's verification state of one scene (getAllAuthStatus). */
public class AllAuthStatusReq {

    private int sceneId;

    public AllAuthStatusReq(int sceneId) {
        this.sceneId = sceneId;
    }
}
