package cn.sellalix.sdk.enums;

/**
 * Maps each printable element kind to its string code; value is public, so it can also be read
 * directly.
 */
public enum PrintElementType {

    BAR_CODE("0"), PICTURE("1"), QR_CODE("2"), TEXT("3"), PAPER_SKIP("4");

    public String value;

    PrintElementType(String value){
        this.value=value;
    }

    public String getValue() {
        return value;
    }
}
