// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model class stored in a table of the given database. Nothing reads it at run time: the
 * hand-written registration in the app lists the tables.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Table {
  Class<?> database();
}
