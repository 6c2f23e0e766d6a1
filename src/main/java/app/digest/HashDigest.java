/*
 * SM3 digest from BouncyCastle; the copy constructor resumes from another digest's absorbed input.
 */
package app.digest;

import org.bouncycastle.crypto.digests.SM3Digest;

/**
 * SM3 杂凑（32 字节），由 BouncyCastle 计算；复制构造保留已输入的状态。
 */
public class HashDigest extends SM3Digest {
    public HashDigest() {
        super();
    }

    public HashDigest(HashDigest source) {
        super(source);
    }
}
