/*
 * Creates PayPlugin instances from class names by reflection for PayManager.startChannelPay and
 * keeps created plugins in a static map. loadPlugin checks the map first. On a miss it loads the
 * class, makes every declared constructor accessible and calls the first accessible one with no
 * arguments. Each caught reflection failure is logged and leaves the result null, which the caller
 * reports as a load failure.
 */
package com.fentenix.alpha.sdk.main;

import com.fentenix.alpha.log.Log2;
import com.fentenix.alpha.pay.PayPlugin;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * 插件工厂类
 */
class PluginFactory {

    private static PluginFactory instance;
    private String tag = PluginFactory.class.getSimpleName();
    /**
     * Static, so its entries outlive the singleton instance.
     */
    private static HashMap cache = new HashMap();

    private PluginFactory() {
    }

    /**
     * Synchronized lazy creation. The private constructor keeps other classes from building their
     * own factory.
     */
    public synchronized static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }


    public PayPlugin loadPlugin(String payType, String name) {
        PayPlugin plugin = null;
        plugin = (PayPlugin) cache.get(payType);
        if (plugin == null) {
            try {
                final Class<?>[] preloadedClasses = {Class.forName(name)};
                final Constructor<?>[] preloadedConstructors = preloadedClasses[0]
                        .getDeclaredConstructors();
                // Once setAccessible(true) has run on all of them, isAccessible holds for each
                // constructor, so the loop takes the first declared one, private or not.
                AccessibleObject.setAccessible(preloadedConstructors, true);
                for (final Constructor<?> constructor : preloadedConstructors) {
                    if (constructor.isAccessible()) {
                        // newInstance() passes no arguments, so a constructor that needs
                        // parameters throws IllegalArgumentException, which is caught below.
                        plugin = (PayPlugin) constructor.newInstance();
                        break;
                    }
                }
                cache.put(name, plugin);

            } catch (ClassNotFoundException e) {
                Log2.info(tag, "实例化支付插件" + name + "失败:类文件找不到");
                e.printStackTrace();
            } catch (InstantiationException e) {
                Log2.info(tag, "实例化支付插件" + name + "失败:实例化异常");
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                Log2.info(tag, "实例化支付插件" + name + "失败:无法访问当前类/方法异常 IllegalAccessException");
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                Log2.info(tag, "实例化支付插件" + name + "失败:参数错误异常");
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                Log2.info(tag, "实例化支付插件" + name + "失败:构造方法内部异常 InvocationTargetException");
                e.printStackTrace();
            }

        }

        return plugin;

    }




}
