package com.easemob.xxdd;

public final class PushPermissions {
    /**
     * The permission to access push messages.
     */
    public static final class MessagePermission {
        public static final String MESSAGE_PERMISSION =
                "com.easemob.xxdd.permission.C2D_MESSAGE";
    }
}
