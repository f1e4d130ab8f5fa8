package com.pelvolin.loveframes.galleryadapter;

/** One saved GIF of the grid: its date as the title and its file path. */
public class ImageItem {

    /**
     * Both fields are set once, in the constructor.
     */
    private final String title;
    private final String imagePath;

    public ImageItem(String title, String imagePath) {
        this.title = title;
        this.imagePath = imagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getImagePath() {
        return imagePath;
    }
}
