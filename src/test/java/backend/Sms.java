package backend;

import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** The phone's side of an SMS: the SMS_RECEIVED broadcast of one message, as the phone sends it on arrival. */
public final class Sms {
    private Sms() {
    }

    public static void receive(Context context, String body) {
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        sms.putExtra("pdus", new Object[]{deliverPdu(body)});
        sms.putExtra("format", "3gpp");
        context.sendBroadcast(sms);
    }

    /** A GSM SMS-DELIVER PDU from 10690000 with a UCS-2 body. */
    private static byte[] deliverPdu(String body) {
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                                  // no SMSC
        pdu.write(0x04);                                  // SMS-DELIVER
        pdu.write(8);                                     // 8 address digits
        pdu.write(0x81);                                  // unknown type
        pdu.write(new byte[]{0x01, (byte) 0x96, 0x00, 0x00}, 0, 4); // 1069 0000, semi-octets swapped
        pdu.write(0x00);                                  // PID
        pdu.write(0x08);                                  // UCS-2
        pdu.write(new byte[]{0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x23}, 0, 7); // time stamp
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }
}
