/*
 * Stand-in for the WebView engine's provider, which Robolectric doesn't have: only its static
 * helper that reads a file chooser's result (WebChromeClient.FileChooserParams.parseResult).
 * The tests install it around a file-input test and take it out after.
 */
package stubs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

public final class WebViewEngine {
    private WebViewEngine() {
    }

    /** The chosen files that a chooser's result carries, as the engine hands them to the page. */
    static Uri[] parseFileChooserResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null || intent.getData() == null) {
            return null;
        }
        return new Uri[]{intent.getData()};
    }

    /** Makes this the process's WebView provider, or takes it out again. */
    public static void install(boolean installed) throws ReflectiveOperationException {
        Object statics = Proxy.newProxyInstance(WebViewEngine.class.getClassLoader(),
                new Class<?>[]{WebViewFactoryProvider.Statics.class}, (proxy, method, args) -> {
                    if (method.getName().equals("parseFileChooserResult")) {
                        return parseFileChooserResult((Integer) args[0], (Intent) args[1]);
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
        Object provider = Proxy.newProxyInstance(WebViewEngine.class.getClassLoader(),
                new Class<?>[]{WebViewFactoryProvider.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getStatics")) {
                        return statics;
                    }
                    // Any other provider call throws here, while a real WebView provider serves
                    // it, including creating a WebView.
                    throw new UnsupportedOperationException(method.getName());
                });
        Field instance = WebViewFactory.class.getDeclaredField("sProviderInstance");
        instance.setAccessible(true);
        instance.set(null, installed ? provider : null);
    }
}
