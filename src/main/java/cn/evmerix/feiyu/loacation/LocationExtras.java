/*
 * Shared intent extra keys, static map URL pieces and a default zoom level for the location
 * screens.
 */
package cn.evmerix.feiyu.loacation;

public interface LocationExtras {
    /**
     * The first piece ends in an open markers parameter and the second starts with an ampersand,
     * so text is placed between them.
     */
    String STATIC_MAP_URL_1 = "http://maps.google.cn/maps/api/staticmap?size=200x100&zoom=13&markers=color:red|label:YourPosition|";
    String STATIC_MAP_URL_2 = "&maptype=roadmap&sensor=false&format=jpg";
    String LONGITUDE = "longitude";
    String LATITUDE = "latitude";
    String ADDRESS = "address";
    String IMG_URL = "img_url";
    String CALLBACK = "callback";
    String ZOOM_LEVEL = "zoom_level";
    int DEFAULT_ZOOM_LEVEL = 15;
}
