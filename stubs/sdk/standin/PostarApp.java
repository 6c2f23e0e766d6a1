package standin;

import android.content.Context;
import android.content.Intent;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * Stand-in for the Postar payment app (package com.newland.xingyifu.tek; not served by any registry) that the
 * yyfSdk (cn.sellalix.sdk) hands its requests to: hex SM2 ciphertext (C1C3C2) of {"key":…,"data":{…}}.
 * It holds the app's SM2 key pair; the sdk reaches it only once configured with publicKeyHex() through
 * PostarUtils.init (the program itself never calls init, so its requests arrive empty and are refused).
 * A readable print request (diyPrint script, diyPrintByA8 element list) goes to {@link Printed}; a printer fault
 * (Printed.isFailing) and every other transaction are refused. It answers as the app does, with the broadcast
 * that cn.sellalix.sdk.broadcast.PostarReceiver handles: extra "json", sent unencrypted ("isEncryptionJson" false).
 */
public final class PostarApp {
    private static final ECDomainParameters SM2;
    private static final AsymmetricCipherKeyPair KEYS;

    static {
        X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
        SM2 = new ECDomainParameters(x9.getCurve(), x9.getG(), x9.getN());
        ECKeyPairGenerator gen = new ECKeyPairGenerator();
        gen.init(new ECKeyGenerationParameters(SM2, new SecureRandom()));
        KEYS = gen.generateKeyPair();
    }

    private PostarApp() {
    }

    /** The app's SM2 public key, 04||x||y in hex, as PostarUtils.init takes it. */
    public static String publicKeyHex() {
        return Hex.toHexString(((ECPublicKeyParameters) KEYS.getPublic()).getQ().getEncoded(false));
    }

    public static void request(Context context, String encrypted) {
        JSONObject reply = new JSONObject();
        try {
            String key;
            JSONObject data;
            try {
                SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
                engine.init(false, KEYS.getPrivate());
                byte[] c = Hex.decode(encrypted);
                JSONObject req = new JSONObject(new String(engine.processBlock(c, 0, c.length), "UTF-8"));
                key = req.getString("key");
                data = req.getJSONObject("data");
            } catch (Exception e) {
                reply.put("code", "998").put("message", "请求无法解密");
                send(context, reply);
                return;
            }
            if (!key.startsWith("diyPrint")) {
                reply.put("code", "999").put("message", "不支持的交易：" + key);
            } else if (Printed.isFailing()) {
                reply.put("code", "901").put("message", "打印机异常");
            } else {
                print(key, data);
                reply.put("code", "000").put("data", new JSONObject().put("thirdSdkTag", key));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        send(context, reply);
    }

    private static void print(String key, JSONObject data) throws Exception {
        String content = data.getString("printContent");
        if (key.equals("diyPrintByA8")) {
            JSONArray items = new JSONArray(content);
            String[] kinds = {"bar", "bitmap", "qr", "text", "feed"};   // print_type 0..4
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                int type = Integer.parseInt(item.getString("print_type"));
                Printed.add(kinds[type], type == 1 ? item.getString("bitmap_name")
                        : type == 4 ? item.getString("lines") : item.getString("content"));
            }
            return;
        }
        // 脚本：*text l 内容 / *qrcode c 内容 / *barcode c 内容 / *feedline n，以 ! 开头的是格式设置
        for (String line : content.split("\n")) {
            String l = line.replaceFirst("^\\s+", "");
            if (l.startsWith("*text ")) Printed.add("text", l.substring(8));
            else if (l.startsWith("*qrcode ")) Printed.add("qr", l.substring(10));
            else if (l.startsWith("*barcode ")) Printed.add("bar", l.substring(11));
            else if (l.startsWith("*feedline ")) Printed.add("feed", l.substring(10));
        }
    }

    private static void send(Context context, JSONObject reply) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "cn.sellalix.sdk.broadcast.PostarReceiver");
        intent.putExtra("json", reply.toString());
        intent.putExtra("isEncryptionJson", false);
        context.sendBroadcast(intent);
    }
}
