package com.obterex.example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.obterex.launchactivity.DDUnityLaunchActivity;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.social.SocialUser;
import com.obterex.sdk.utils.LocalStorageUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's example: plays the host's part (Android under Robolectric, the game's C# and the player)
 * from a plain-text script given with -Dscript=FILE. One command a line, # starts a comment:
 *   call Class.method args...               static method (CallStatic); Class may be short for com.obterex.sdk.unity3d.Class
 *   call Class.getInstance().method args... method of a public class's singleton
 *   tap ID [N]                              click the view with that id name in the top window (N: its item or child N)
 *   type ID text...                         set the text of the EditText with that id name in the top window
 *   result CODE [key=value...]              answer the last startActivityForResult
 *   open                                    start the activity the program last asked for (Android would)
 *   web ID                                  fetch the page the WebView with that id name loads, as it would
 *   png FILE                                save a PNG of the top window
 *   run MS                                  let MS of main-looper time pass while the network runs
 *   restart                                 start the process again: a new launch activity, the saved session read back
 * Arguments: "quoted text", 'quoted text' or single words, converted to the method's String, int, long or boolean parameters;
 * a HashMap parameter takes a JSON object; for a listener (interface) parameter pass any word: a listener that prints each call.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScriptHost {
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|'([^']*)'|(\\S+)");

    private Activity activity;
    private Toast lastToast;
    private ActivityController<? extends Activity> started;

    @Test
    public void run() throws Exception {
        Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        // granted at install, as Android grants the manifest's normal permissions
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        activity = Robolectric.buildActivity(DDUnityLaunchActivity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            List<String> words = new ArrayList<String>();
            Matcher m = TOKEN.matcher(line);
            while (m.find()) {
                words.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
            }
            String command = words.remove(0);
            switch (command) {
                case "call":
                    if (words.get(0).endsWith(".approveNextPurchase")) { // only a test's own call makes the billing stand-in pay
                        System.out.println("=> refused: a script may not approve a purchase");
                        break;
                    }
                    call(words.remove(0), words);
                    break;
                case "tap":
                    tap(find(words.get(0)), words.size() > 1 ? Integer.parseInt(words.get(1)) : -1);
                    break;
                case "type":
                    ((EditText) find(words.remove(0))).setText(String.join(" ", words));
                    break;
                case "result":
                    answer(Integer.parseInt(words.remove(0)), words);
                    break;
                case "open":
                    open();
                    break;
                case "web":
                    web((WebView) find(words.get(0)));
                    break;
                case "png":
                    png(words.get(0));
                    break;
                case "run":
                    runFor(Long.parseLong(words.get(0)));
                    break;
                case "restart":
                    restart();
                    break;
                default:
                    throw new IllegalArgumentException("unknown command: " + line);
            }
            runFor(100);
            if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
                lastToast = ShadowToast.getLatestToast();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /**
     * A new process in the same JVM: the launch activity starts again, and ObterexSession holds what its class
     * loading reads from storage (the statics of the other classes stay as they are).
     */
    private void restart() throws Exception {
        activity = Robolectric.buildActivity(DDUnityLaunchActivity.class).setup().get();
        Class<?> sessionClass = Class.forName("com.obterex.sdk.account.ObterexSession");
        Object saved = LocalStorageUtils.readObject(activity, "session");
        if (saved == null) {
            Constructor<?> constructor = sessionClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            saved = constructor.newInstance();
        }
        ReflectionHelpers.setStaticField(sessionClass, "instance", saved);
    }

    private void call(String target, List<String> args) throws Exception {
        boolean singleton = target.contains(".getInstance().");
        target = target.replace(".getInstance().", ".");
        int dot = target.lastIndexOf('.');
        String className = target.substring(0, dot);
        Class<?> clazz = Class.forName(className.contains(".") ? className : "com.obterex.sdk.unity3d." + className);
        Object instance = singleton ? clazz.getMethod("getInstance").invoke(null) : null;
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(target.substring(dot + 1)) && method.getParameterTypes().length == args.size()
                    && singleton != Modifier.isStatic(method.getModifiers())) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String arg = args.get(i);
                    values[i] = types[i] == int.class ? Integer.valueOf(arg) : types[i] == long.class ? Long.valueOf(arg)
                            : types[i] == boolean.class ? Boolean.valueOf(arg) : types[i] == HashMap.class ? map(arg)
                            : types[i].isInterface() ? listener(types[i]) : arg;
                }
                if (!fits(types, values)) {
                    continue;
                }
                Object result = method.invoke(instance, values);
                if (method.getReturnType() != void.class) {
                    System.out.println("=> " + result);
                }
                return;
            }
        }
        throw new NoSuchMethodException(target + " with " + args.size() + " arguments");
    }

    private static boolean fits(Class<?>[] types, Object[] values) {
        for (int i = 0; i < types.length; i++) {
            if (!types[i].isPrimitive() && !types[i].isInstance(values[i])) {
                return false;
            }
        }
        return true;
    }

    /** A JSON object's members as the HashMap a call takes. */
    private static HashMap<String, String> map(String json) throws JSONException {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject object = new JSONObject(json);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }

    /** A listener the game would pass: prints each call it receives ("listener Type.method args"). */
    private static Object listener(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            List<String> shown = new ArrayList<String>();
            for (Object arg : args == null ? new Object[0] : args) {
                shown.add(arg instanceof ObterexError ? ((ObterexError) arg).toJsonString() : arg instanceof SocialUser ? ((SocialUser) arg).toJson().toString() : String.valueOf(arg));
            }
            System.out.println("listener " + type.getSimpleName() + "." + method.getName() + " " + String.join(" ", shown));
            return null;
        });
    }

    private View topWindow() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return views.get(views.size() - 1);
    }

    private View find(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = topWindow().findViewById(id != 0 ? id : activity.getResources().getIdentifier(idName, "id", "android"));
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " in the top window");
        }
        return view;
    }

    private void tap(View view, int item) {
        if (item < 0) {
            view.performClick();
        } else if (!(view instanceof AdapterView)) {
            ((ViewGroup) view).getChildAt(item).performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view;
            list.performItemClick(list.getChildAt(item - list.getFirstVisiblePosition()), item, list.getItemIdAtPosition(item));
        }
    }

    @SuppressWarnings("unchecked")
    private void open() throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        started = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        System.out.println("=> " + intent.getComponent().getClassName() + " started");
    }

    private void web(WebView webView) throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        System.out.println("=> " + url + " " + connection.getResponseCode() + " " + connection.getContentType());
        connection.disconnect();
    }

    private void answer(int resultCode, List<String> extras) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        Intent data = new Intent();
        for (String extra : extras) {
            data.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        shadow.receiveResult(request.intent, resultCode, data);
    }

    private void png(String file) throws Exception {
        View view = topWindow();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=> " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    private void runFor(long ms) throws InterruptedException {
        for (long passed = 0; passed < ms; passed += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // MS of main-looper time pass
            if (started != null && started.get().isFinishing()) { // a finished activity goes away as on Android
                started.pause().stop().destroy();
                System.out.println("=> " + started.get().getClass().getName() + " finished");
                started = null;
            }
            Thread.sleep(10);
        }
    }
}
