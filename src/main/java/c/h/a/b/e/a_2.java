/*
 * Holds an atomic counter starting at 1 and a method returning View.generateViewId().
 */
package c.h.a.b.e;

import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class a_2
{
    public static final AtomicInteger a = new AtomicInteger(1);

    public static int a()
    {
        return View.generateViewId();
    }
}
