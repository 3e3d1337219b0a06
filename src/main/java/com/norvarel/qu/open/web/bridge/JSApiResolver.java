/*
 * Static registry that routes JS-callable method names to handler classes. registerApiHandler
 * stores a class's namespace and then scans its annotated public methods into maps, keyed
 * "namespace.method", and into declares, keyed by bare name. getApiObj resolves a key to a fresh
 * handler instance. init adds one instance of each registered class to a web view. All state is
 * static, so every caller shares it.
 */
package com.norvarel.qu.open.web.bridge;

import android.text.TextUtils;

import com.norvarel.qu.open.web.annotation.JavascriptApi;
import com.norvarel.qu.open.web.base.BaseWebView;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 分发中心
 */
public class JSApiResolver {

    /**
     * "namespace.method" ("method" without a namespace) to handler class; a later class exposing
     * the same key replaces the earlier entry.
     */
    private static final Map<String, Class<?>> maps = new ConcurrentHashMap<>();
    /**
     * Class to namespace, with "" meaning none; init iterates this map.
     */
    private static final Map<Class<?>, String> nameSpaces = new ConcurrentHashMap<>();
    /**
     * Bare method name to class; addDeclaredMethod keeps the first class, while
     * initDeclaredMethods overwrites.
     */
    private static final Map<String, Class> declares = new ConcurrentHashMap<>();

    public static Class<?> getClass(String methodName) {
        return maps.containsKey(methodName) ? maps.get(methodName) : null;
    }

    /**
     * Each call builds a new instance through the no-arg constructor; failures are logged and give
     * null.
     */
    public static Object getApiObj(String nameSpace, String methodName) {
        // With nameSpace "ui" and methodName "toast" the key is "ui.toast"; an empty nameSpace
        // gives just "toast".
        Class<?> apiClz = JSApiResolver.getClass(TextUtils.isEmpty(nameSpace) ? methodName : nameSpace + "." + methodName);
        if (apiClz != null) {
            try {
                return apiClz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void registerApiHandler(Class<?> clz, String nameSpace) {
        if (null == clz) return;
        // The namespace must be stored first, because addApiHandlerMethod reads it back from
        // nameSpaces.
        nameSpaces.put(clz, nameSpace);
        addApiHandlerMethod(clz);
    }

    public static void registerApiHandler(Class<?> clz) {
        if (null == clz) return;
        nameSpaces.put(clz, "");
        addApiHandlerMethod(clz);
    }

    private static void addApiHandlerMethod(Class<?> clz) {
        if (null == clz) return;
        // getMethods also returns inherited public methods, so annotated public methods of
        // superclasses are registered too.
        Method[] methods = clz.getMethods();
        if (methods == null || methods.length == 0) {
            return;
        }
        for (Method m : methods) {
            if (null == m || TextUtils.isEmpty(m.getName())) {
                continue;
            }
            // 拿到js方法
            if (m.getAnnotation(JavascriptApi.class) != null) {
                String nameSpace = nameSpaces.get(clz);
                maps.put(TextUtils.isEmpty(nameSpace) ? m.getName() : nameSpace + "." + m.getName(), clz);
                // declares ignores namespaces, so when two classes share a method name, only the
                // first class is kept there.
                addDeclaredMethod(m, clz);
            }
        }
    }

    public static void unRegisterApiHandler(Class<?> clz) {
        // Returns without touching any map when nothing is registered.
        if (nameSpaces == null || nameSpaces.size() <= 0) return;
        nameSpaces.remove(clz);
        // Drops every key that points at clz, whatever its namespace.
        maps.values().removeIf(c -> c == clz);
        removeDeclaredMethod(clz);
    }


    /**
     * Builds a new instance per registered class on each call; namespaced classes use the
     * two-argument addJavascriptObject. Instantiation failures are logged and that class is
     * skipped.
     */
    public static void init(BaseWebView webview) {
        Iterator<Map.Entry<Class<?>, String>> iterator = nameSpaces.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Class<?>, String> entry = iterator.next();
            Class<?> clz = entry.getKey();
            try {
                Object cls = clz.newInstance();
                if (TextUtils.isEmpty(entry.getValue())) {
                    webview.addJavascriptObject(cls);
                } else {
                    webview.addJavascriptObject(cls, entry.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skips a class already present as a value; otherwise maps every declared method name (any
     * visibility, not inherited) to cls, replacing existing entries.
     */
    public static void initDeclaredMethods(Class cls) {
        try {
            if (declares.containsValue(cls)) {
                return;
            }
            Method[] methods = cls.getDeclaredMethods();
            for (Method method : methods) {
                declares.put(method.getName(), cls);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false and changes nothing when the name is already mapped.
     */
    private static boolean addDeclaredMethod(Method m, Class clz) {
        if (m == null || declares == null || clz == null) {
            return false;
        }

        String name = m.getName();
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        if (declares.containsKey(name)) {
            return false;
        }
        declares.put(name, clz);
        return true;
    }

    private static boolean removeDeclaredMethod(Class clz) {
        if (clz == null) {
            return false;
        }

        if (!declares.containsValue(clz)) {
            return false;
        }

        Method[] methods = clz.getDeclaredMethods();
        if (methods == null || methods.length == 0) {
            return false;
        }

        for (Method m : methods) {
            if (m == null || TextUtils.isEmpty(m.getName())) {
                continue;
            }
            String name = m.getName();
            // Only names still mapped to clz are removed, so entries owned by other classes
            // survive.
            if (declares.get(name) == clz) {
                declares.remove(m.getName());
            }
        }
        return true;

    }

    /**
     * Matches bare names only, not "namespace.method" keys.
     */
    public static boolean hasMethod(String methodName) {
        if (declares == null || declares.isEmpty()) {
            return false;
        }

        if (declares.containsKey(methodName)) {
            return true;
        }
        return false;
    }

}
