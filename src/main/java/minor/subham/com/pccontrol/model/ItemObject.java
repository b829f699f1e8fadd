package minor.subham.com.pccontrol.model;

import android.graphics.drawable.Drawable;

/**
 * One feature of the home grid: its name and icon.
 */
public class ItemObject {

    private String name;
    private Drawable image;

    public ItemObject(String name, Drawable image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public Drawable getImage() {
        return image;
    }
}
