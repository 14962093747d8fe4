package com.example.Poster_v1;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.Plop.Fast.Followers.Boost.Get.Instant.Likes";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "comPlopFastFollowersBoostGetInstantLikes";
    public static final int VERSION_CODE = 14;
    public static final String VERSION_NAME = "1.13";
}
