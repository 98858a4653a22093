// Stand-in for an obfuscated marker annotation of Xiaomi's ad mediation SDK
// (com.xiaomi.ad.mediation.sdk). The SDK puts it on a static method as
// @amf(a = false) and never reads it back, so it is kept in the class file
// only.
package com.xiaomi.ad.mediation.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface amf {

    boolean a();
}
