package minor.subham.com.pccontrol.model;

/**
 * One image of the gallery: its file path and whether it is checked.
 */
public class ItemObjectImage {

    private String image;
    private boolean checked;

    public ItemObjectImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
