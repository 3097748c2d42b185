/*
 * Walks the class files under target/classes, relative to the working directory, and clears the
 * static instance_ field of each class whose file name ends in _.class. Classes without such a
 * field are left as they are.
 */
package com.welretia.medical.molexplore;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The `_` singleton beans keep their instance, and with it an earlier test's database, for the whole
 * run: forget them before each test.
 */
public final class Beans {

    public static void reset() throws Exception {
        reset(new File("target/classes/com/welretia/medical/molexplore"), "com.welretia.medical.molexplore.");
    }

    private static void reset(File dir, String prefix) throws Exception {
        for (File file : dir.listFiles()) {
            String name = file.getName();
            if (file.isDirectory()) {
                reset(file, prefix + name + ".");
            } else if (name.endsWith("_.class")) {
                // Cutting the six characters of ".class" leaves the class name, so
                // NewsService_.class gives NewsService_. Passing false keeps the class's static
                // initializers from running.
                Class<?> bean = Class.forName(prefix + name.substring(0, name.length() - 6), false, Beans.class.getClassLoader());
                for (Field field : bean.getDeclaredFields()) {
                    if (field.getName().equals("instance_") && Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
    }
}
