/*
 * AspectJ advice that hooks annotated SDK methods and activity lifecycle calls. Methods marked
 * with MethodAnnotation run through an around advice that can skip their body. Activities marked
 * with AnnotationActivity forward onCreate and onActivityResult to the SDK entry class, but only
 * when the activity is the app's launch activity, compared by fully qualified class name. Methods
 * marked with ApiAnnotation have their arguments turned into a name-to-string JSON object, which
 * is written to the local log file before they run.
 */
package com.obterex.sdk.dynamicproxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.proguardkeep.Proguard;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.ReflectionUtils;
import com.obterex.sdk.utils.SystemUtil;

import java.lang.reflect.Method;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.json.JSONArray;
import org.json.JSONObject;

@Aspect
public class AopProcesser implements Proguard {

    // 参数值转为日志字符串的方式
    private enum TYPE_PACKAGE {
        STRING,
        TOSTRING,
        TOSTRING_JSON,
        TOSTRING_SOCIAL,
        UNKNOWN_CLASS
    }

    /**
     * Matches execution of any method carrying MethodAnnotation and binds that annotation, so the
     * advice can read its tag and clazz.
     */
    @Pointcut("execution(@com.obterex.sdk.dynamicproxy.MethodAnnotation * *(..)) && @annotation(methodAnnotation)")
    public void methodPointCut(MethodAnnotation methodAnnotation) {
    }

    @Around("methodPointCut(methodAnnotation)")
    public void myPointCutBefore(ProceedingJoinPoint joinPoint, MethodAnnotation methodAnnotation) throws Throwable {
        Object[] args = joinPoint.getArgs();
        String tag = methodAnnotation.tag();
        String clazz = methodAnnotation.clazz();

        LogUtil.terminal(LogUtil.LogType.d, null, clazz, "myPointCutBefore ：" + tag);
        // Only the onActivityResumed tag has a gate. args[0] must be the Activity; if no launch
        // activity name is found, or the activity is not the launch activity, the method body
        // never runs. Every other tag falls through to proceed.
        switch (tag) {
            case "onActivityResumed": //onActivityResumed()非开机启动的APP页面，忽略事件回调
                Activity activity = (Activity) args[0];
                String launchActivityName = SystemUtil.getLaunchActivityName(activity);
                if (TextUtils.isEmpty(launchActivityName) || !launchActivityName.equals(activity.getClass().getName())) {
                    LogUtil.terminal(LogUtil.LogType.d, null, clazz, "myPointCutBefore onActivityResumed()：return");
                    return;
                }
                break;
        }
        joinPoint.proceed(args);
    }

    /**
     * 在指定注解Activity的onCreate(..)执行前调用，
     * 若为开机启动的Activity，则以onCreate(..)的Bundle参数调用FunplusSdk.onCreate
     */
    @Before("execution(* android.app.Activity.onCreate(..)) && within(@com.obterex.sdk.dynamicproxy.AnnotationActivity *)")
    public void onCreateBefore(JoinPoint joinPoint) throws Throwable {
        // Runs before the activity's own onCreate body, so the SDK's onCreate runs first. The
        // Bundle is the saved-state argument and may be null on a fresh start; the cast passes a
        // null through unchanged.
        Activity activity = (Activity) joinPoint.getTarget();
        String launchActivityName = SystemUtil.getLaunchActivityName(activity);
        if (!TextUtils.isEmpty(launchActivityName) && launchActivityName.equals(activity.getClass().getName())) {
            // The SDK's onCreate is private, so it is reached by reflection with the exact
            // parameter types Activity and Bundle. Renaming that method or changing its signature
            // breaks this call without a compile error.
            ReflectionUtils.invokePrivateStaticMethod("com.obterex.sdk.ObterexSdk", "onCreate", new Class[]{Activity.class, Bundle.class}, activity, (Bundle) joinPoint.getArgs()[0]);
        }
    }

    /**
     * 指定注解Activity onActivityResult()回调
     */
    @Before("execution(* android.app.Activity.onActivityResult(..)) && within(@com.obterex.sdk.dynamicproxy.AnnotationActivity *)")
    public void onActivityResultBefore(JoinPoint joinPoint) throws Throwable {
        Activity activity = (Activity) joinPoint.getTarget();
        String launchActivityName = SystemUtil.getLaunchActivityName(activity);
        Object[] args = joinPoint.getArgs();
        if (!TextUtils.isEmpty(launchActivityName) && launchActivityName.equals(activity.getClass().getName())) {
            // Arguments arrive boxed as Object, so the request and result codes go through
            // toString and parseInt: a requestCode of 1001 becomes "1001" and then 1001 again.
            ObterexSdk.onActivityResult(activity, Integer.parseInt(args[0].toString()), Integer.parseInt(args[1].toString()), (Intent) args[2]);
        }
    }

    /**
     * Pointcut的value为 ：被指定注解的方法 包含的Annotation为@ApiAnnotation
     */
    @Pointcut("execution(@com.obterex.sdk.dynamicproxy.ApiAnnotation * *(..)) && @annotation(aspect)")
    public void ApiAnnotation(ApiAnnotation aspect) {
    }

    /**
     * 在指定了@ApiAnnotation方法执行体前运行的代码
     */
    @Before("ApiAnnotation(annotation)")
    public void ApiAnnotationBefore(JoinPoint joinPoint, ApiAnnotation annotation) {
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        String[] parameterNames = methodSignature.getParameterNames();
        Class[] parameterType = methodSignature.getParameterTypes();
        Object[] parameterValues = joinPoint.getArgs();

        JSONObject json = new JSONObject();
        // Each parameter is recorded under its name. A failure on one parameter is caught at the
        // end of the loop body, so the remaining parameters are still logged.
        for (int i = 0; i < parameterNames.length; i++) {
            try {

                /** *****************************Base Begin********************************/

                Class valueType = parameterType[i];
                Object param = parameterValues[i];

                //基础类型参数，直接获取
                if (param instanceof String || param instanceof Long || param instanceof Integer || param instanceof Boolean || param instanceof Float || param instanceof Enum) {
                    // Boxed primitives, strings and enums are recorded by toString. For an int
                    // parameter of value 5 this writes "5"; the declared-type pass below then
                    // treats the type name int as unknown, but keeps "5" because the key already
                    // exists.
                    json.put(parameterNames[i], param.toString());
                }

                /** *****************************Base End********************************/



                /** *****************************Complex Object Begin********************************/

                // 若为Complex Object,则需转成自定义字符串，否则输出包含类实例变量
                TYPE_PACKAGE type_package = null;
                //列表类型，直接转为JSONArray
                if (param instanceof java.util.List) {
                    // A List becomes a JSONArray, so its elements are serialized instead of the
                    // list's class name.
                    JSONArray jsonArray = new JSONArray((java.util.List) param);
                    json.put(parameterNames[i], jsonArray);
                } else {
                    // Dispatch uses the declared parameter type, not the runtime class, so a
                    // listed type passed through a parameter declared as Object falls to
                    // UNKNOWN_CLASS.
                    String typeName = valueType.getName();
                    switch (typeName) {
                        case "java.lang.String":
                            type_package = TYPE_PACKAGE.STRING;
                            break;
                        case "com.obterex.sdk.account.ObterexAccountType":
                            type_package = TYPE_PACKAGE.TOSTRING_SOCIAL;
                            break;
                        case "com.obterex.sdk.internal.UserInfo":
                            type_package = TYPE_PACKAGE.TOSTRING;
                            break;
                        case "com.obterex.sdk.ObterexSettings":
                            type_package = TYPE_PACKAGE.TOSTRING_JSON;
                            break;
                        case "com.obterex.sdk.ObterexSdk$ObterexLanguage":
                            type_package = TYPE_PACKAGE.TOSTRING;
                            break;
                        default:
                            type_package = TYPE_PACKAGE.UNKNOWN_CLASS;
                            break;
                    }

                    String method = null;
                    switch (type_package) {
                        case UNKNOWN_CLASS:
                            // An unlisted type logs only its class name, never its contents; the
                            // has check keeps any value the base branch already wrote. A null
                            // argument here still logs the declared type name.
                            if (!json.has(parameterNames[i])) {
                                json.put(parameterNames[i], valueType.getName());
                            }
                            break;
                        case TOSTRING:
                            method = "toString";
                            break;
                        case TOSTRING_JSON:
                            method = "toJsonString";
                            break;
                        case TOSTRING_SOCIAL:
                            method = "getSocialType";
                            break;
                        case STRING:
                            // A null String argument throws here; the outer catch then skips that
                            // parameter and leaves its key absent.
                            json.put(parameterNames[i], param.toString());
                            break;
                        default:
                            break;
                    }
                    if (!TextUtils.isEmpty(method)) {
                        try {
                            // The no-arg method is looked up on the runtime class and its result
                            // is cast to String. A null argument, a missing method or a non-String
                            // result is caught here and leaves the key unset.
                            Method _method = param.getClass().getMethod(method);
                            if (_method != null) {
                                String text = (String) _method.invoke(param);
                                json.put(parameterNames[i], text);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                /** *****************************Complex Object End ********************************/

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Writes one log line per call, labelled with the intercepted method's name and the
        // annotation's clazz value.
        LogUtil.LogToFile(json.toString(), methodSignature.getMethod().getName(), annotation.clazz()); //打印输出到本地日志文件
    }

}
