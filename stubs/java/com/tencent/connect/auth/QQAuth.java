package com.tencent.connect.auth;

/** Stands in for the QQ Connect SDK's QQAuth; the code only declares fields of this type. */
public class QQAuth {
}
