/*
 * Round-trips protocol frames: DataProcess queues outgoing frames on SendDataCommon.sendList, and
 * the tests pick them out by data type and channel. Each frame is fed one unsigned byte at a time
 * to ReceiveData, then the parsed header is read from SDataBuf and the values from Data's static
 * blocks. Feeding a write frame unchanged checks that it is accepted, with again_send staying
 * false. Feeding it as a reply with type 102 checks that its payload is stored back. The remaining
 * tests evaluate EQAlgorithmUtil's filter curves on the 241-point grid.
 */
package dataGeneral;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import DataStructure.Data;
import DataStructure.Output_Data;
import DataStructure.System_Data;

import bt.SendDataCommon;

import comon.Common;
import comon.EQflag;

import dataGeneral.Bean.SDataBuf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Frames built by DataProcess go through ReceiveData byte by byte; the high/low-pass curves of
 * EQAlgorithmUtil are checked at grid points that are exact decades (FREQ241[80k] = 20 * 10^k).
 */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {

    @Before
    public void setUp() {
        // Touches Data's singleton before the static system blocks are replaced, then empties the
        // send queue and DataProcess's flags, since all of this state is static and shared between
        // tests.
        Data.getInstance();
        Data.receive_sys = new System_Data();
        Data.send_sys = new System_Data();
        SendDataCommon.sendList.clear();
        DataProcess.clearFlag();
    }

    @After
    public void tearDown() {
        SendDataCommon.sendList.clear();
        // need_synchronous is static and outlives the test; it is reset so later tests start with
        // it false.
        Common.need_synchronous = false;
    }

    private static void feed(byte[] frame) {
        for (byte b : frame) {
            // b & 0xFF hands the parser 0 to 255 instead of a negative int for bytes above 0x7F.
            ReceiveData.ReceiveDataProcess(b & 0xFF);
        }
    }

    /** The device's answer to a write: the same frame with type 102 (checksum kept right). */
    private static byte[] asReply(byte[] frame) {
        byte[] reply = frame.clone();
        // Keeps the checksum right by XOR-ing it with the same bits the type byte changes by: for
        // a write of type 4 both bytes are XOR-ed with 4 ^ 102 = 98.
        reply[frame.length - 2] ^= (byte) (reply[4] ^ 102);
        reply[4] = 102;
        return reply;
    }

    private static byte[] queued(int dataType, int channelId) {
        for (byte[] f : SendDataCommon.sendList) {
            // f[7] is the data type and f[8] the channel id; f[8] is masked because channel ids
            // such as 0x90 read as negative bytes.
            if (f[7] == dataType && (f[8] & 0xFF) == channelId) return f;
        }
        throw new AssertionError("no frame " + dataType + "/" + channelId);
    }

    @Test
    public void systemWriteParsesBackIntoTheSameHeaderAndValues() {
        Data.receive_sys.input_source = 5;
        Data.receive_sys.SourceDefine = 1;
        Data.receive_sys.main_vol = 300;
        Data.receive_sys.noisegate_t = 7;
        Data.receive_sys.MainvolMuteFlg = 1;
        Data.receive_sys.SYS_CH_modle = 2;
        Data.receive_sys.none1 = 9;
        DataProcess.CompareData(true);
        byte[] frame = queued(4, 0x90);
        // Eight payload bytes for the seven system fields plus 16 bytes of framing; the channel
        // test below shows the same 16.
        assertEquals(8 + 16, frame.length);

        feed(frame);
        assertFalse(SendDataCommon.again_send);
        assertEquals(0xB3, SDataBuf.FrameType);
        assertEquals(1, SDataBuf.DeviceID);
        assertEquals(0, SDataBuf.UserID);
        assertEquals(4, SDataBuf.DataType);
        assertEquals(0x90, SDataBuf.ChannelID);
        assertEquals(0, SDataBuf.DataID);
        assertEquals(8, SDataBuf.DataLen);

        // Clears the system block and RcvFlg so the values and the flag asserted next can only
        // come from parsing the reply.
        Data.receive_sys = new System_Data();
        SendDataCommon.RcvFlg = 0;
        feed(asReply(frame));
        assertEquals(1, SendDataCommon.RcvFlg);
        System_Data s = Data.receive_sys;
        assertArrayEquals(new int[]{5, 1, 300, 7, 1, 2, 9},
                new int[]{s.input_source, s.SourceDefine, s.main_vol, s.noisegate_t, s.MainvolMuteFlg, s.SYS_CH_modle, s.none1});
    }

    @Test
    public void wholeChannelBlockParsesBackIntoTheSameChannel() {
        Output_Data o = Data.receive_ouput[3];
        for (int i = 0; i < 31; i++) {
            o.EQ[i].freq = 20000 - i;
            o.EQ[i].level = 400 + i;
            o.EQ[i].bw = 295 - i;
            o.EQ[i].shf_db = i;
            o.EQ[i].type = i % 3;
        }
        o.mute = 1;
        o.gain = 600;
        o.delay = 960;
        o.reduce_threshold = 300;
        o.h_freq = 3000;
        o.h_level = 3;
        o.l_freq = 18000;
        o.l_filter = 2;
        o.IN20_Vol = 100;
        o.All_Pass_Hz = 1234;
        DataProcess.SaveEffect(2, RuntimeEnvironment.getApplication());
        // SaveEffect with 2 queues channel 3's block under UserID 2, as the header checks below
        // confirm, with a 288-byte payload.
        byte[] frame = queued(3, 3);
        assertEquals(288 + 16, frame.length);

        feed(frame);
        assertFalse(SendDataCommon.again_send);
        assertEquals(2, SDataBuf.UserID);
        assertEquals(3, SDataBuf.ChannelID);
        assertEquals(288, SDataBuf.DataLen);

        // A fresh Output_Data makes every asserted field come from the reply, not from the values
        // set above.
        Data.receive_ouput[3] = new Output_Data();
        feed(asReply(frame));
        Output_Data r = Data.receive_ouput[3];
        for (int i = 0; i < 31; i++) {
            assertArrayEquals(new int[]{20000 - i, 400 + i, 295 - i, i, i % 3},
                    new int[]{r.EQ[i].freq, r.EQ[i].level, r.EQ[i].bw, r.EQ[i].shf_db, r.EQ[i].type});
        }
        assertArrayEquals(new int[]{1, 600, 960, 300, 3000, 3, 18000, 2, 100, 1234},
                new int[]{r.mute, r.gain, r.delay, r.reduce_threshold, r.h_freq, r.h_level, r.l_freq, r.l_filter, r.IN20_Vol, r.All_Pass_Hz});
    }

    @Test
    public void badChecksumOrEndByteIsRefused() {
        DataProcess.ReadCurrentMusic();
        // ReadCurrentMusic's frame is taken as the first in the queue; n - 2 is its checksum byte
        // and n - 1 its end byte.
        byte[] good = SendDataCommon.sendList.get(0);
        int n = good.length;

        byte[] badSum = good.clone();
        badSum[n - 2] ^= 1;
        feed(badSum);
        assertTrue(SendDataCommon.again_send);

        // Reset before each feed so each assertion reflects only the frame just fed.
        SendDataCommon.again_send = false;
        byte[] badEnd = good.clone();
        badEnd[n - 1] ^= 1;
        feed(badEnd);
        assertTrue(SendDataCommon.again_send);

        SendDataCommon.again_send = false;
        feed(good);
        assertFalse(SendDataCommon.again_send);
        assertEquals(0x85, SDataBuf.ChannelID);
    }

    private static Output_Data filters(int hFreq, int hFilter, int hLevel, int lFreq, int lFilter, int lLevel) {
        Output_Data d = new Output_Data();
        d.h_freq = hFreq;
        d.h_filter = hFilter;
        d.h_level = hLevel;
        d.l_freq = lFreq;
        d.l_filter = lFilter;
        d.l_level = lLevel;
        return d;
    }

    @Test
    public void filterOffGivesFlatCurve() {
        // All zeros: a cutoff at the range end (20 Hz high-pass, 20 kHz low-pass) or a level of 8
        // is expected to leave the response flat.
        double[] flat = new double[241];
        assertArrayEquals(flat, EQAlgorithmUtil.UpdateHPF(filters(20, 2, 3, 20000, 2, 3)), 0);
        assertArrayEquals(flat, EQAlgorithmUtil.UpdateLPF(filters(20, 2, 3, 20000, 2, 3)), 0);
        assertArrayEquals(flat, EQAlgorithmUtil.UpdateHPF(filters(2000, 2, 8, 2000, 2, 8)), 0);
        assertArrayEquals(flat, EQAlgorithmUtil.UpdateLPF(filters(2000, 2, 8, 2000, 2, 8)), 0);
    }

    @Test
    public void filterCornersAndSlopes() {
        assertEquals(2000, EQflag.FREQ241[160], 0.01);
        // Butterworth 24 dB/oct at 2 kHz: -3 dB at the corner, 80 dB down a decade out, flat a
        // decade into the pass band.
        double[] hp = EQAlgorithmUtil.UpdateHPF(filters(2000, 2, 3, 20000, 2, 8));
        // The other filter gets level 8, which filterOffGivesFlatCurve shows is flat, so each
        // array holds one filter alone; indexes 80, 160 and 240 are 200 Hz, 2 kHz and 20 kHz.
        assertEquals(-3.0, hp[160], 0.2);
        assertEquals(-80.0, hp[80], 1.0);
        assertEquals(0.0, hp[240], 0.1);
        double[] lp = EQAlgorithmUtil.UpdateLPF(filters(20, 2, 8, 2000, 2, 3));
        assertEquals(-3.0, lp[160], 0.2);
        assertTrue(lp[240] < -79);
        assertEquals(0.0, lp[80], 0.1);
        // Linkwitz-Riley 24 dB/oct: -6 dB at the corner.
        assertEquals(-6.0, EQAlgorithmUtil.UpdateHPF(filters(2000, 0, 3, 20000, 0, 8))[160], 0.2);
        assertEquals(-6.0, EQAlgorithmUtil.UpdateLPF(filters(20, 0, 8, 2000, 0, 3))[160], 0.2);
        // Butterworth 12 dB/oct: 40 dB down a decade out.
        assertEquals(-40.0, EQAlgorithmUtil.UpdateHPF(filters(2000, 2, 1, 20000, 2, 8))[80], 1.0);
    }
}
