package app.request;

public class ImageUrl {
    /**
     * The annotation names "imgUrl" while the field is mString; renaming one leaves the other as
     * it is.
     */
    @C5.c_2("imgUrl")
    private String mString;

    public String getString() {
        return mString;
    }

    public void setString(String mString) {
        this.mString = mString;
    }
}
