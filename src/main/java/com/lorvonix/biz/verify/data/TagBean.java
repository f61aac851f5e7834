package com.lorvonix.biz.verify.data;

/**
 * One tag image of the user's profile; width and height are in dp.
 */
public class TagBean {
    public String imgUrl;
    public int width;
    public int height;
}
