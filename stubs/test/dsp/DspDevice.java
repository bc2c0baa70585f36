package dsp;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import comon.ScalpInfo;

import dataGeneral.Bean.SDataBuf;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import mac.Mac_hy;

import org.robolectric.shadows.BluetoothGattCharacteristicBuilder;
import org.robolectric.shadows.BluetoothGattServiceBuilder;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for the car-audio DSP, for tests and the start launcher only: a plain in-process BLE
 * peripheral on Robolectric's Bluetooth shadows, not a real device. It advertises under a DSP
 * name, takes the app's GATT connection (service 0000ae30, write 0000ae01, notify 0000ae02),
 * joins the 20-byte writes into frames and answers each frame from the state it holds, in the
 * frame format DataProcess builds and ReceiveData parses. Its state is public so tests can read
 * what arrived and set what the app should find.
 */
public class DspDevice {
    public static final UUID SERVICE = UUID.fromString("0000ae30-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final int SYNC = 0xA2;

    public String name = "DSP-480";
    public String mac = "DC:0D:30:48:00:01";
    /** Answer to the version read (0x88); a device whose text lacks Common.MCUString is refused. */
    public String versionText = "DSP480-A-JH-V1.03";
    public int[] btVersion = {1, 2, 3};

    /** System blocks by id: 0x90 input, 0x91 speaker types, 0x92 source volumes, 0x96 player, 0x97 auto source. */
    public final TreeMap<Integer, int[]> sys = new TreeMap<>();
    /** Live channel blocks, 8 x 288 bytes (layout of ManageUtil.FillSend). */
    public final int[][] live = new int[ScalpInfo.OUT_CH_MAX_USE][];
    /** Preset names (16 bytes, zeros = none) and blocks, groups 1..6; preset[g] is null until saved. */
    public final int[][] presetName = new int[7][];
    public final int[][][] preset = new int[7][][];

    /** Player: entries are {folder, file, total seconds}, file ids 1..entries.size(). */
    public final List<String[]> entries = new ArrayList<>();
    public int online, currentId, playMode, playState, curDuration;

    /** Every frame that arrived whole and checked (bytes 4 .. end), and the count of bad ones. */
    public final List<int[]> frames = Collections.synchronizedList(new ArrayList<>());
    public int badFrames;
    /** Heartbeat reads (0x03) still to leave unanswered, as a lost notification would. */
    public volatile int dropHeartbeats;

    public BluetoothGatt gatt;
    private BluetoothGattCharacteristic notifyChar;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private Handler main;

    public DspDevice() {
        defaults();
    }

    /** The device's own defaults; also what a factory reset (0x89) goes back to. */
    public synchronized void defaults() {
        sys.put(0x90, new int[]{5, 0, 20, 0, 0, 1, 0, 0});
        sys.put(0x91, new int[]{6, 12, 15, 18, 0, 0, 22, 23, 0, 0, 0, 0, 0, 0, 0, 0});
        sys.put(0x92, new int[]{50, 50, 50, 50, 50, 50, 0, 0});
        sys.put(0x96, new int[8]);
        sys.put(0x97, new int[]{0, 0, 0, 7, 0, 0, 0, 0});
        for (int ch = 0; ch < live.length; ch++) {
            live[ch] = new int[ScalpInfo.OUT_LEN];
            System.arraycopy(Mac_hy.hy_Output1_data, 0, live[ch], 0, ScalpInfo.OUT_LEN);
        }
        for (int g = 0; g < presetName.length; g++) {
            presetName[g] = new int[16];
            preset[g] = null;
        }
        entries.clear();
        entries.add(new String[]{"Music", "Song A.mp3", "183"});
        entries.add(new String[]{"Music", "Song B.mp3", "201"});
        entries.add(new String[]{"Music", "歌曲C.mp3", "215"});
        entries.add(new String[]{"Rock", "Track 1.flac", "240"});
        entries.add(new String[]{"Rock", "Track 2.flac", "195"});
        online = 1;
        currentId = 1;
        playMode = 1;
        playState = 1;
        curDuration = 0;
    }

    /** Heartbeat reads (0x03) that arrived. */
    public int heartbeats() {
        int n = 0;
        synchronized (frames) {
            for (int[] f : frames) if (f[0] == 0xB4 && f[3] == 4 && f[4] == 0x03) n++;
        }
        return n;
    }

    public int mainVol() {
        return sys.get(0x90)[2] + sys.get(0x90)[3] * 256;
    }

    public void setMainVol(int vol) {
        sys.get(0x90)[2] = vol & 0xFF;
        sys.get(0x90)[3] = vol >> 8 & 0xFF;
    }

    public String presetNameText(int g) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b : presetName[g]) {
            if (b != 0) out.write(b);
        }
        return new String(out.toByteArray(), Charset.forName("GBK"));
    }

    public void setPresetName(int g, String text) {
        byte[] b = text.getBytes(Charset.forName("GBK"));
        presetName[g] = new int[16];
        for (int i = 0; i < b.length && i < 16; i++) presetName[g][i] = b[i] & 0xFF;
    }

    /** Makes the device known to the adapter under its name, takes its GATT connections and puts
     * it in the LE scanner's results; call after the adapter is on and before the app scans. */
    public void putInRange() {
        main = new Handler(Looper.getMainLooper());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        byte[] adv = new byte[5 + n.length];
        adv[0] = 2;
        adv[1] = 0x01;
        adv[2] = 0x06;
        adv[3] = (byte) (n.length + 1);
        adv[4] = 0x09;
        System.arraycopy(n, 0, adv, 5, n.length);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(adv), -48, 0L));
    }

    /** A new GATT client from the app: offer the service, watch its writes, connect a moment later. */
    private synchronized void accept(BluetoothGatt g) {
        gatt = g;
        pending.reset();
        ShadowBluetoothGatt sg = shadowOf(g);
        BluetoothGattService service = BluetoothGattServiceBuilder.newBuilder().setUuid(SERVICE)
                .setServiceType(BluetoothGattService.SERVICE_TYPE_PRIMARY).build();
        BluetoothGattCharacteristic write = BluetoothGattCharacteristicBuilder.newBuilder().setUuid(WRITE)
                .setProperties(BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE).build();
        notifyChar = BluetoothGattCharacteristicBuilder.newBuilder().setUuid(NOTIFY)
                .setProperties(BluetoothGattCharacteristic.PROPERTY_NOTIFY).build();
        notifyChar.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notifyChar);
        sg.addDiscoverableService(service);
        sg.allowCharacteristicNotification(notifyChar);
        sg.setGattCallback(new Tap(sg.getGattCallback()));
        main.post(() -> sg.notifyConnection(mac));
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected() && !shadowOf(gatt).isClosed();
    }

    /** One written chunk: join it to what came before and answer every whole frame. */
    synchronized void onWrite(BluetoothGatt g, byte[] chunk) {
        if (g != gatt) return;
        pending.write(chunk, 0, chunk.length);
        while (true) {
            byte[] buf = pending.toByteArray();
            int start = -1;
            for (int i = 0; i + 3 < buf.length; i++) {
                if ((buf[i] & 0xFF) == SYNC && (buf[i + 1] & 0xFF) == SYNC && (buf[i + 2] & 0xFF) == SYNC
                        && (buf[i + 3] & 0xFF) == SDataBuf.FrameStar) {
                    start = i;
                    break;
                }
            }
            if (start < 0) {
                pending.reset();
                int keep = Math.min(3, buf.length);
                pending.write(buf, buf.length - keep, keep);
                return;
            }
            if (buf.length - start < 14) {
                pending.reset();
                pending.write(buf, start, buf.length - start);
                return;
            }
            int n = (buf[start + 12] & 0xFF) + (buf[start + 13] & 0xFF) * 256;
            if (buf.length - start < n + 16) {
                pending.reset();
                pending.write(buf, start, buf.length - start);
                return;
            }
            int[] f = new int[n + 16];
            for (int i = 0; i < f.length; i++) f[i] = buf[start + i] & 0xFF;
            int x = 0;
            for (int i = 4; i < 14 + n; i++) x ^= f[i];
            pending.reset();
            if (x != f[14 + n] || f[15 + n] != ScalpInfo.FrameEnd) {
                // Not a frame (e.g. pieces of two frames written at once): look for the next start
                // inside it; nothing is answered, the app's own timeouts resend.
                badFrames++;
                pending.write(buf, start + 1, buf.length - start - 1);
                continue;
            }
            pending.write(buf, start + n + 16, buf.length - start - n - 16);
            int[] body = new int[n + 12];
            System.arraycopy(f, 4, body, 0, body.length);
            frames.add(body);
            answer(f, n);
        }
    }

    /** f = whole frame: 4 type, 6 user, 7 data type, 8 channel, 9 data id, 12-13 length, 14.. payload. */
    private void answer(int[] f, int n) {
        int type = f[4], user = f[6], dtype = f[7], chan = f[8], did = f[9];
        int[] p = new int[n];
        System.arraycopy(f, 14, p, 0, n);
        if (type == 0xB4) {
            if (dtype == 4 && chan == 0x88) {
                byte[] t = versionText.getBytes(StandardCharsets.US_ASCII);
                int[] v = new int[Math.max(17, t.length)];
                for (int i = 0; i < t.length; i++) v[i] = t[i] & 0xFF;
                reply(f, 102, v);
            } else if (dtype == 5 && chan == 0x30) {
                reply(f, 102, new int[]{btVersion[0], btVersion[1], btVersion[2], 0, 0, 0, 0, 0});
            } else if (dtype == 4 && sys.containsKey(chan)) {
                reply(f, 102, sys.get(chan).clone());
            } else if (dtype == 4 && chan == 0x86 && user >= 1 && user < presetName.length) {
                reply(f, 102, presetName[user].clone());
            } else if (dtype == 3 && chan < live.length) {
                // A read with a preset group recalls that preset into the live blocks (ReadEffect).
                if (user >= 1 && user < preset.length && preset[user] != null) {
                    live[chan] = preset[user][chan].clone();
                }
                reply(f, 102, live[chan].clone());
            } else if (dtype == 4 && chan == 0x03) {
                if (dropHeartbeats > 0) dropHeartbeats--;
                else reply(f, 102, status());
            } else if (dtype == 5 && chan == 0x85) {
                byte[] s = entries.get(currentId - 1)[1].getBytes(StandardCharsets.UTF_16LE);
                int[] v = new int[1 + s.length];
                v[0] = s.length;
                for (int i = 0; i < s.length; i++) v[1 + i] = s[i] & 0xFF;
                reply(f, 102, v);
            } else if (dtype == 5 && chan == 0x83 && p.length >= 2 && p[0] + p[1] * 256 >= 1
                    && p[0] + p[1] * 256 <= entries.size()) {
                reply(f, 102, entry(p[0] + p[1] * 256));
            } else {
                reply(f, 100, new int[0]);
            }
            return;
        }
        if (type == 0xB3) {
            if (dtype == 3 && chan < live.length) {
                if (n == ScalpInfo.OUT_LEN && user >= 1 && user < preset.length) {
                    if (preset[user] == null) preset[user] = new int[live.length][ScalpInfo.OUT_LEN];
                    preset[user][chan] = p;
                } else if (n == ScalpInfo.OUT_LEN) {
                    live[chan] = p;
                } else if (8 * did + n <= ScalpInfo.OUT_LEN) {
                    System.arraycopy(p, 0, live[chan], 8 * did, n);
                }
            } else if (dtype == 4 && sys.containsKey(chan)) {
                int[] block = sys.get(chan);
                System.arraycopy(p, 0, block, 0, Math.min(n, block.length));
            } else if (dtype == 4 && chan == 0x86 && user >= 1 && user < presetName.length) {
                presetName[user] = new int[16];
                System.arraycopy(p, 0, presetName[user], 0, Math.min(n, 16));
                boolean empty = true;
                for (int b : presetName[user]) empty &= b == 0;
                if (empty) preset[user] = null;
            } else if (dtype == 4 && chan == 0x89) {
                // Factory reset: the app sends it outside its queue and waits for no answer.
                defaults();
                return;
            } else if (dtype == 5 && chan == 0x84 && n >= 3) {
                operate(p[0], p[1] + p[2] * 256);
            }
            reply(f, 100, new int[0]);
            return;
        }
        reply(f, 100, new int[0]);
    }

    /** Heartbeat answer: input source, main volume, mute flag from 0x90, then the player. */
    private int[] status() {
        int[] s90 = sys.get(0x90);
        int total = Integer.parseInt(entries.get(currentId - 1)[2]);
        int all = entries.size();
        return new int[]{s90[0], s90[2], s90[3], s90[5], currentId & 0xFF, currentId >> 8, all & 0xFF, all >> 8,
                curDuration & 0xFF, curDuration >> 8, total & 0xFF, total >> 8, online, playMode, playState, 0};
    }

    /** List entry k (1-based): playing song's progress and id, the count, k, then folder and file names. */
    private int[] entry(int k) {
        byte[] folder = entries.get(k - 1)[0].getBytes(StandardCharsets.UTF_16LE);
        byte[] file = entries.get(k - 1)[1].getBytes(StandardCharsets.UTF_16LE);
        int total = Integer.parseInt(entries.get(currentId - 1)[2]);
        int all = entries.size();
        int[] v = new int[15 + folder.length + file.length];
        int[] head = {curDuration & 0xFF, curDuration >> 8, total & 0xFF, total >> 8, currentId & 0xFF, currentId >> 8,
                all & 0xFF, all >> 8, k & 0xFF, k >> 8, 0, playState, online, folder.length};
        System.arraycopy(head, 0, v, 0, head.length);
        for (int i = 0; i < folder.length; i++) v[14 + i] = folder[i] & 0xFF;
        v[14 + folder.length] = file.length;
        for (int i = 0; i < file.length; i++) v[15 + folder.length + i] = file[i] & 0xFF;
        return v;
    }

    /** Player operations (0x84): 160 prev/next/seek, 161 play id, 162 play/pause, 163 play mode. */
    private void operate(int op, int par) {
        int total = Integer.parseInt(entries.get(currentId - 1)[2]);
        if (op == 160 && par == 1) {
            currentId = currentId > 1 ? currentId - 1 : entries.size();
            curDuration = 0;
        } else if (op == 160 && par == 2) {
            currentId = currentId < entries.size() ? currentId + 1 : 1;
            curDuration = 0;
        } else if (op == 160 && par == 5) {
            curDuration = Math.min(total, curDuration + 5);
        } else if (op == 160 && par == 6) {
            curDuration = Math.max(0, curDuration - 5);
        } else if (op == 161 && par >= 1 && par <= entries.size()) {
            currentId = par;
            curDuration = 0;
            playState = 1;
        } else if (op == 162) {
            playState = playState == 1 ? 0 : 1;
        } else if (op == 163) {
            playMode = par;
        }
    }

    /** Builds the answer frame (DeviceID 1, request's UserID, DataType, ChannelID, DataID echoed)
     * and notifies it in 20-byte pieces on the main looper. */
    private void reply(int[] req, int type, int[] payload) {
        int n = payload.length;
        byte[] f = new byte[n + 16];
        f[0] = f[1] = f[2] = (byte) SYNC;
        f[3] = (byte) SDataBuf.FrameStar;
        f[4] = (byte) type;
        f[5] = 1;
        f[6] = (byte) req[6];
        f[7] = (byte) req[7];
        f[8] = (byte) req[8];
        f[9] = (byte) req[9];
        f[12] = (byte) (n & 0xFF);
        f[13] = (byte) (n >> 8);
        for (int i = 0; i < n; i++) f[14 + i] = (byte) payload[i];
        byte x = 0;
        for (int i = 4; i < 14 + n; i++) x ^= f[i];
        f[14 + n] = x;
        f[15 + n] = (byte) ScalpInfo.FrameEnd;
        BluetoothGatt g = gatt;
        BluetoothGattCharacteristic c = notifyChar;
        for (int off = 0; off < f.length; off += 20) {
            byte[] piece = Arrays.copyOfRange(f, off, Math.min(f.length, off + 20));
            main.post(() -> {
                if (g != gatt || !shadowOf(g).isConnected() || shadowOf(g).isClosed()) return;
                c.setValue(piece);
                shadowOf(g).getGattCallback().onCharacteristicChanged(g, c, piece);
            });
        }
    }

    /** Passes every callback on to the app's own and hands each write on 0000ae01 to the device. */
    private class Tap extends BluetoothGattCallback {
        final BluetoothGattCallback app;

        Tap(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (WRITE.equals(c.getUuid()) && c.getValue() != null) onWrite(g, c.getValue().clone());
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            app.onCharacteristicChanged(g, c);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            app.onCharacteristicChanged(g, c, value);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorRead(g, d, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status, byte[] value) {
            app.onDescriptorRead(g, d, status, value);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt g, int status) {
            app.onReliableWriteCompleted(g, status);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt g, int tx, int rx, int status) {
            app.onPhyUpdate(g, tx, rx, status);
        }

        @Override
        public void onPhyRead(BluetoothGatt g, int tx, int rx, int status) {
            app.onPhyRead(g, tx, rx, status);
        }

        @Override
        public void onServiceChanged(BluetoothGatt g) {
            app.onServiceChanged(g);
        }
    }
}
