package com.mivorio.dev698072.app764804.ads;

/**
 * Where on a screen an ad is placed. Part of the ad network stand-in.
 */
public enum AdPlacement
{
    /**
     * The only placement. loadBanner takes it but never reads it.
     */
    CONTENT
}
