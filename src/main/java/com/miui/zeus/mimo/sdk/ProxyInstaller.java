/*
 * On API levels other than 24 and 25, loads three classes by name, creates an instance of the
 * first and builds dynamic proxies for the other two interfaces. Both proxies share one handler
 * that answers calls by method name. It then calls a named method on the instance with the Context
 * and both proxies. Every reflective step swallows its exceptions, so a missing class, constructor
 * or method just means nothing is installed.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.sdk.amf;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.support.strings.StringDecoder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ProxyInstaller {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String LOG_TAG = StringDecoder.decode(new byte[]{}, "");
    public static final String SETTINGS_KEY = StringDecoder.decode(new byte[]{}, "");

    @amf(a = false)
    public static void installProxy(final Context context) {
        // A redirect reporting isSupported takes over the whole call.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2594, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        // Skipped on API levels 24 and 25
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N && Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            Class installerClass = loadClass(StringDecoder.decode(new byte[]{}, ""));
            Class firstCallbackClass = loadClass(StringDecoder.decode(new byte[]{}, ""));
            Class secondCallbackClass = loadClass(StringDecoder.decode(new byte[]{}, ""));
            // All three classes must load; if any is missing the method returns without doing
            // anything.
            if (installerClass != null && firstCallbackClass != null && secondCallbackClass != null) {
                Object installer = null;
                try {
                    // newInstance needs an accessible no-argument constructor; if that fails,
                    // installer stays null and the install is skipped.
                    installer = installerClass.newInstance();
                } catch (Exception ignored) {
                }
                if (installer != null) {
                    // Answers the callback interfaces' calls and forwards their messages to the log
                    InvocationHandler handler = new InvocationHandler() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            PatchProxyResult result = PatchProxy.proxy(new Object[]{proxy, method, args}, this,
                                    changeQuickRedirect, false, 2596,
                                    new Class[]{Object.class, Method.class, Object[].class}, Object.class);
                            if (result.isSupported) {
                                return result.result;
                            }
                            // Matching is by name only, so overloads that share a name get the
                            // same answer whatever their parameters.
                            String name = method.getName();
                            if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                                return Boolean.valueOf(false);
                            }
                            if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                                return StringDecoder.decode(new byte[]{}, "");
                            }
                            if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                                return StringDecoder.decode(new byte[]{}, "");
                            }
                            if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                                try {
                                    // Expects at least two String arguments; a short array or a
                                    // failed cast is caught and that log line is dropped.
                                    AppLog.debug((String) args[0], (String) args[1]);
                                } catch (Exception ignored) {
                                }
                            }
                            // The checks are not chained with else, so after a logging branch
                            // control falls through to the final return null.
                            if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                                AppLog.debug(ProxyInstaller.LOG_TAG, StringDecoder.decode(new byte[]{}, ""));
                            }
                            if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                                try {
                                    // Expects a Boolean first argument; on false the second
                                    // argument is appended to the logged text, and any cast or
                                    // index failure is swallowed.
                                    if (((Boolean) args[0]).booleanValue()) {
                                        AppLog.debug(ProxyInstaller.LOG_TAG, StringDecoder.decode(new byte[]{}, ""));
                                    } else {
                                        AppLog.debug(ProxyInstaller.LOG_TAG, StringDecoder.decode(new byte[]{}, "") + args[1]);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                            // Any method not answered above gets null, which fits void methods;
                            // one with a primitive return type would make the proxy throw instead.
                            return null;
                        }
                    };
                    // Each proxy uses the class loader of the interface it implements.
                    Object firstCallback = Proxy.newProxyInstance(firstCallbackClass.getClassLoader(), new Class[]{firstCallbackClass}, handler);
                    Object secondCallback = Proxy.newProxyInstance(secondCallbackClass.getClassLoader(), new Class[]{secondCallbackClass}, handler);
                    String methodName = StringDecoder.decode(new byte[]{}, "");
                    try {
                        // getMethod finds only a public method with exactly these parameter types:
                        // Context, then the first and then the second callback interface.
                        installerClass.getMethod(methodName, new Class[]{Context.class, firstCallbackClass, secondCallbackClass}).invoke(installer, new Object[]{context, firstCallback, secondCallback});
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Class.forName also initializes the class it loads; any failure to find or initialize it
     * returns null.
     */
    private static Class<?> loadClass(String className) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{className}, null, changeQuickRedirect, true, 2595,
                new Class[]{String.class}, Class.class);
        if (result.isSupported) {
            return (Class<?>) result.result;
        }
        try {
            return Class.forName(className);
        } catch (Exception ignored) {
            return null;
        }
    }
}
