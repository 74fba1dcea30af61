package com.java.letao.wxapi;

import java.util.ArrayList;
import java.util.List;

/**
 * The file paths of the images of the current multi-image share, in share order. ImgFileUtils
 * fills it; ShareUtils.initUri reads it.
 */
public class PosterXQImgCache {
    private static final PosterXQImgCache instance = new PosterXQImgCache();
    private final List<String> imgCache = new ArrayList<>();

    public static PosterXQImgCache getInstance() {
        return instance;
    }

    public List<String> getImgCache() {
        return imgCache;
    }
}
