/*
 * Obtains device identifiers through the MSA SDK, reaching it only by reflection and trying
 * several library and class names for it. Call order matters: certInit reads the static
 * isLoadLibrary flag, which only init sets, so without init the certificate step is skipped.
 * getOaid stores the callback, then goes through obtainOaid, invokeOaid and certInit to call
 * InitSdk with a proxy listener. When certificate setup fails, it switches to SqOAIDHelper
 * instead. Each failure point delivers an empty IdsBean followed by a code from OaidResultCode.
 */
package com.belvazo.msdk.api.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belvazo.common.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;


public class OaidManager {
    private final Context context;
    /**
     * Set only by init when a library from soDiff loads; while it is false, certInit skips the
     * certificate step entirely.
     */
    private static boolean isLoadLibrary = false;
    // Native library names used by the different MSA SDK versions
    private static final String[] soDiff = {
            "msaoaidsec", "nllvm1632808251147706677", "nllvm1630571663641560568", "nllvm1623827671"};

    /**
     * Listener interface names, tried in this order by findIIdentifierListener; the first that
     * resolves is used.
     */
    private static final String[] classDiff = {
            "com.bun.miitmdid.interfaces.IIdentifierListener", "com.bun.supplier.IIdentifierListener",
            "com.bun.miitmdid.core.IIdentifierListener"
    };

    public OaidManager(Context context) {
        this.context = context;
    }

    /**
     * Replaced by each getOaid call and read when results arrive, so a later call redirects
     * results still pending from an earlier one.
     */
    private OaidCallBack oaidCallBack;
    /**
     * Becomes true once InitCert succeeds, after which later checks on this instance return true
     * without reloading the certificate.
     */
    private boolean certInit = false;
    /**
     * One handler instance backs every listener proxy this manager creates.
     */
    private final InvocationHandler iIdentifierListenerImply = new IdentifierListenerImply();

    /**
     * Returns at once when the tanzhen.check tag is loggable at DEBUG. Otherwise it tries each
     * library name in order and stops at the first that loads. Error is caught, so an
     * UnsatisfiedLinkError just moves on to the next name. Only when all four fail does it call
     * JLibrary.InitEntry by reflection, returning quietly if that class is absent.
     */
    public static void init(Context context) {
        if (Log.isLoggable("tanzhen.check", Log.DEBUG)) {
            LogUtil.i("OAIDManager->探针环境，不进行OAID初始化");
            return;
        }
        for (String soName : soDiff) {
            try {
                System.loadLibrary(soName);
                OaidLog.i("加载成功：" + soName);
                isLoadLibrary = true;
                OaidLog.i("oaid版本在1.0.26及其以上");
                return;
            } catch (Error e) {
                e.printStackTrace();
                OaidLog.i(e.toString());
            }
        }
        OaidLog.i("oaid版本在1.0.25及以下");
        try {
            Class<?> cls = loadJLibrary("com.bun.miitmdid.core.JLibrary");
            if (null == cls) {
                return;
            }
            Method method = cls.getMethod("InitEntry", Context.class);
            method.invoke(null, context);
        } catch (Exception e) {
            LogUtil.i("OAIDManager" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Results come back through the callback. They arrive synchronously on most failure paths, and
     * later from the SDK listener or the SqOAIDHelper path. With a null callback, no result is
     * delivered on any path.
     */
    public void getOaid(OaidCallBack oaidCallBack) {
        this.oaidCallBack = oaidCallBack;
        obtainOaid(context);
    }

    /**
     * The same DEBUG tag check as in init applies here, but it returns without invoking the
     * callback at all. If none of the classDiff interfaces exist, code 101 is reported with an
     * empty bean.
     */
    private void obtainOaid(Context context) {
        if (Log.isLoggable("tanzhen.check", Log.DEBUG)) {
            LogUtil.i("OAIDManager->探针环境，不进行OAID获取");
            return;
        }
        try {
            Class<?> idListener = findIIdentifierListener();
            if (null == idListener) {
                OaidLog.i("oaid: No supported version found。");
                obtainOaidEmpty(OaidResultCode.RESULT_ERROR_NOT_IDENTIFY_LISTENER);
                return;
            }
            invokeOaid(context, idListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When certInit reports false, the InitSdk path is abandoned for SqOAIDHelper. Otherwise
     * InitSdk's integer return goes straight to onResultCode, so values outside OaidResultCode can
     * reach the caller. Any reflection failure, including a null or non-Integer return, yields an
     * empty bean and code 105.
     */
    private void invokeOaid(Context context, Class<?> idListener) {
        try {
            Class<?> mdidClazz = findClass("com.bun.miitmdid.core.MdidSdkHelper");
            if (null == mdidClazz) {
                obtainOaidEmpty(OaidResultCode.RESULT_ERROR_NOT_MDIDSDK);
            } else {
                if (!certInit(mdidClazz, context)) {
                    trySqOAIDHelper(context);
                    return;
                }
                // The third parameter type must be exactly the interface findIIdentifierListener
                // found; otherwise NoSuchMethodException is thrown and the catch reports 105.
                Method initSdk = mdidClazz.getDeclaredMethod("InitSdk", Context.class, boolean.class, idListener);
                initSdk.setAccessible(true);
                // Every method called on this proxy goes to IdentifierListenerImply, whatever the
                // method's name.
                Object callback = Proxy.newProxyInstance(oaidCallBack.getClass().getClassLoader(),
                        new Class[]{idListener}, iIdentifierListenerImply);
                Object ret = initSdk.invoke(null, context, true, callback);
                int code = (int) ret;
                OaidLog.i("oaid: code:" + code);
                oaidCallBack.onResultCode(code);
            }
        } catch (Exception e) {
            e.printStackTrace();
            OaidLog.i("oaid error:" + e.toString());
            obtainOaidEmpty(OaidResultCode.RESULT_ERROR_PROCESS);
        }
    }

    private static Class<?> findClass(String tClass) {
        try {
            return Class.forName(tClass);
        } catch (Exception e) {
            e.printStackTrace();
            OaidLog.i(e.toString());
        }
        return null;
    }

    /**
     * Returns null when no name in classDiff resolves.
     */
    private static Class<?> findIIdentifierListener() {
        Class<?> idListener = null;
        for (String className : classDiff) {
            idListener = findClass(className);
            if (idListener != null) {
                break;
            }
        }
        return idListener;
    }

    private static Class<?> loadJLibrary(String classPath) {
        try {
            return Class.forName(classPath);
        } catch (Exception e) {
            e.printStackTrace();
            OaidLog.i(e.toString());
        }
        return null;
    }

    /**
     * Returns true with no work when no native library was loaded or an earlier call already
     * succeeded. A missing or empty asset, a missing InitCert method, a thrown error, or a false
     * return all yield false, which sends invokeOaid to SqOAIDHelper.
     */
    private boolean certInit(Class<?> clazz, Context context) {
        if (!isLoadLibrary || certInit) {
            return true;
        }
        try {
            Method initCert = clazz.getDeclaredMethod("InitCert", Context.class, String.class);
            initCert.setAccessible(true);

            // The asset name is the package name plus .cert.pem, for example
            // com.example.app.cert.pem.
            String cert = loadPemFromAssetFile(context);
            if (cert.isEmpty()) {
                OaidLog.i("证书文件不存在或为空");
                certInit = false;
            } else {
                Object ret = initCert.invoke(null, context, cert);
                certInit = (boolean) ret;
            }
        } catch (Throwable throwable) {
            OaidLog.i("加载证书出错");
            throwable.printStackTrace();
            certInit = false;
        }
        OaidLog.i("证书校验结果: " + certInit);
        return certInit;
    }

    /**
     * Appends a newline after every line, so the PEM line structure is kept. A missing asset or
     * read error gives an empty string, never null.
     */
    private static String loadPemFromAssetFile(Context context) {
        try (InputStream in = context.getAssets().open(context.getPackageName() + ".cert.pem");
             BufferedReader br = new BufferedReader(new InputStreamReader(in))) {
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = br.readLine()) != null) {
                builder.append(line).append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Scans the arguments for the first non-null object and reads getOAID, getAAID and getVAID
     * from it. It looks these up with getDeclaredMethod, so they must be declared on the object's
     * own runtime class, not inherited. A successful read delivers the bean and returns without
     * sending a code, since invokeOaid sends InitSdk's code separately. A failed read moves on to
     * the next argument, and if none succeeds it reports an empty bean with code 104.
     */
    class IdentifierListenerImply implements InvocationHandler {

        @Override
        public Object invoke(Object o, Method method, Object[] args) {
            if (oaidCallBack == null)
                return null;
            for (Object supplier : args) {
                if (supplier != null) {
                    try {
                        Method getOAID = supplier.getClass().getDeclaredMethod("getOAID");
                        String oaid = (String) getOAID.invoke(supplier);
                        Method getAAID = supplier.getClass().getDeclaredMethod("getAAID");
                        String aaid = (String) getAAID.invoke(supplier);
                        Method getVAID = supplier.getClass().getDeclaredMethod("getVAID");
                        String vaid = (String) getVAID.invoke(supplier);
                        OaidLog.i("oaid idSupplier getOAID:" + oaid);
                        IdsBean idsBean = new IdsBean(aaid, oaid, vaid);
                        oaidCallBack.onOAIDResult(idsBean);
                        return null;
                    } catch (IllegalAccessException | NoSuchMethodException |
                             SecurityException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
            obtainOaidEmpty(OaidResultCode.RESULT_ERROR_ID_SUPPLIER);
            return null;
        }
    }

    /**
     * Sends the empty bean first and then the error code; does nothing when no callback is set.
     */
    private void obtainOaidEmpty(int errorCode) {
        if (oaidCallBack == null)
            return;
        IdsBean idsBean = new IdsBean("", "", "");
        oaidCallBack.onOAIDResult(idsBean);
        oaidCallBack.onResultCode(errorCode);
    }

    /**
     * Requires the com.bun.miitmdid listener interface to exist, and reports 101 without it. It
     * calls the static init, builds a helper around a proxy callback, then asks the helper for
     * device ids.
     */
    private void trySqOAIDHelper(Context context) {
        OaidLog.i("尝试使用SqOAID获取OAID");
        Class<?> bunInterface = findClass("com.bun.miitmdid.interfaces.IIdentifierListener");
        if (bunInterface == null) {
            OaidLog.i("com.bun.miitmdid.interfaces.IIdentifierListener类不存在，不调用SQOAID");
            obtainOaidEmpty(OaidResultCode.RESULT_ERROR_NOT_IDENTIFY_LISTENER);
            return;
        }

        try {
            Class<?> sqOAIDClass = Class.forName("com.sq.oaid.sq_oaid.SqOAIDHelper");
            Method init = sqOAIDClass.getDeclaredMethod("init");
            init.invoke(null);

            Class<?> callbackClass = Class.forName("com.sq.oaid.sq_oaid.SqOAIDHelper$Callback");
            Class<?> idsBeanClass = Class.forName("com.sq.oaid.sq_oaid.IdsBean");

            Object callbackProxy = Proxy.newProxyInstance(
                    callbackClass.getClassLoader(),
                    new Class[]{callbackClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // Only onIdsValid with at least one argument is acted on; any other
                            // callback method is ignored and returns null.
                            if ("onIdsValid".equals(method.getName()) && args != null && args.length > 0) {
                                Object idsBeanObj = args[0];
                                if (idsBeanObj == null) {
                                    OaidLog.i("SqOAIDHelper返回的idsBean为null");
                                    // Results on this path are posted to the main looper, so the
                                    // caller's callback runs on the main thread here, unlike the
                                    // synchronous failure paths.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            obtainOaidEmpty(OaidResultCode.RESULT_ERROR_PROCESS);
                                        }
                                    });
                                    return null;
                                }

                                try {
                                    Field aaidField = idsBeanClass.getField("aaid");
                                    Field vaidField = idsBeanClass.getField("vaid");
                                    Field oaidField = idsBeanClass.getField("oaid");

                                    String aaid = (String) aaidField.get(idsBeanObj);
                                    String vaid = (String) vaidField.get(idsBeanObj);
                                    String oaid = (String) oaidField.get(idsBeanObj);

                                    // Null ids become empty strings, so the bean built here never
                                    // carries null.
                                    if (aaid == null) aaid = "";
                                    if (vaid == null) vaid = "";
                                    if (oaid == null) oaid = "";

                                    final IdsBean hostIdsBean = new IdsBean(aaid, oaid, vaid);

                                    OaidLog.i("SqOAIDHelper调用成功:" + idsBeanObj.toString());
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (oaidCallBack != null) {
                                                oaidCallBack.onOAIDResult(hostIdsBean);
                                                oaidCallBack.onResultCode(OaidResultCode.RESULT_OK);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    OaidLog.i("获取SqOAIDHelper结果失败: " + e.toString());
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            obtainOaidEmpty(OaidResultCode.RESULT_ERROR_PROCESS);
                                        }
                                    });
                                }
                            }
                            return null;
                        }
                    }
            );

            Class<?> eventReporterClass = Class.forName("com.sq.tools.report.event.IEventReporter");
            Class<?> exceptionReporterClass = Class.forName("com.sq.tools.report.exception.IExceptionReporter");
            Constructor<?> ctor = sqOAIDClass.getConstructor(callbackClass, eventReporterClass, exceptionReporterClass);
            // The event and exception reporters are passed as null.
            Object helperInstance = ctor.newInstance(callbackProxy, null, null);

            Method getDeviceIds = sqOAIDClass.getDeclaredMethod("getDeviceIds", Context.class);
            getDeviceIds.invoke(helperInstance, context);
        } catch (Exception e) {
            e.printStackTrace();
            OaidLog.i("SqOAIDHelper调用失败: " + e.toString());
            // A failure anywhere in setting up or calling the helper reports code 103 with an
            // empty bean. Failures inside the callback proxy are handled there instead.
            obtainOaidEmpty(OaidResultCode.RESULT_ERROR_CERT);
        }
    }
}
