package cn.sellalix.sdk.enums;

/**
 * Maps each text alignment to the string id returned by getId.
 */
public enum Align{
    CENTER("0"),LEFT("1"),RIGHT("2");

    private String id;

    Align(String id){
        this.id=id;
    }

    public String getId(){
        return id;
    }
}
