/*
 * Returns the device year class that the device-year-class library computes for the application
 * context.
 */
package cn.evmerix.feiyu.helper;

import cn.evmerix.feiyu.MyApplication;

import com.facebook.device.yearclass.YearClass;

public class YearClassHelper {

    public static int getProductionYear() {
        return YearClass.get(MyApplication.getInstance());
    }
}
