package cn.sellalix.sdk.enums;

/**
 * Maps each font size to the string id returned by getId.
 */
public enum  FontSize{
    LARGE("0"),NORMAL("1"),SMALL("2");

    private String id;

    FontSize(String id){
        this.id=id;
    }

    public String getId(){
        return id;
    }
}
