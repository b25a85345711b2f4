package com.pelvolix.library_common.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 通过反射创建泛型参数的实例
 */
public class TUtil {

    /**
     * Creates an instance of the i-th type argument of o's generic superclass, e.g. the presenter
     * (0) or model (1) of {@code XActivity extends BaseActivity<XPresenter, XModel>}. Returns null
     * when the superclass is raw, the argument is not a concrete class, or it cannot be created.
     */
    public static <T> T getT(Object o, int i) {
        try {
            Type type = o.getClass().getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                return null;
            }
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[i];
            if (arg instanceof ParameterizedType) {
                arg = ((ParameterizedType) arg).getRawType();
            }
            if (!(arg instanceof Class)) {
                return null;
            }
            return (T) ((Class<?>) arg).newInstance();
        } catch (Exception e) {
            Logger.e(e);
        } catch (LinkageError e) {
            Logger.e(e);
        }
        return null;
    }
}
