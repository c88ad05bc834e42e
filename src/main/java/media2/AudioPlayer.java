/*
 * Serves two separate roles through the same four fields. In the list-built role,
 * selectConnectionSpec uses bufferSize as a cursor into a list of TlsConfig. It returns the first
 * spec compatible with the socket, records in voiceMode whether a later spec would also fit, and
 * narrows the socket's enabled protocols and cipher suites to that spec. In the no-argument role,
 * start builds a 16 kHz AudioTrack into track, write2 feeds it PCM bytes and plays, and stop2
 * stops and releases it. write2 and stop2 synchronize on the instance.
 */
package media2;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import app.ai.callback.Logger;
import app.compare.NameComparator;
import app.http.CipherSuites;
import app.http.TlsConfig;
import app.http.TlsConfigBuilder;
import app.httputil.HttpUtil;
import app.order.NaturalOrderComparator;
import core.AppContext;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class AudioPlayer {
    /**
     * Holds the List of TlsConfig in the list-built role and the AudioTrack after start; each
     * method casts it to the type its own role expects.
     */
    public Object track;
    /**
     * Set by selectConnectionSpec to whether another compatible spec follows the one returned;
     * start reads it to choose audio usage 2 instead of 1.
     */
    public boolean voiceMode;
    /**
     * Read as the fallback flag by selectConnectionSpec, where it makes the fallback SCSV be
     * added; in playback it is true only between a successful start and stop2.
     */
    public boolean started = false;
    /**
     * Cursor into the spec list (the index after the last chosen spec) for selectConnectionSpec,
     * and the minimum AudioTrack buffer size in bytes after start.
     */
    public int bufferSize = 0;

    public AudioPlayer(List list) {
        // A null list is rejected here; the cursor starts at 0 and the fallback flag at false.
        AppContext.checkParameterNotNull(list, "connectionSpecs");
        this.track = list;
    }

    public final TlsConfig selectConnectionSpec(SSLSocket socket) throws UnknownServiceException {
        boolean fallbackPossible;
        String[] cipherSuites;
        String[] tlsVersions;
        TlsConfig spec;
        // Scanning starts at the cursor, so each call skips specs already chosen: with three specs
        // and cursor 0, if spec 0 is incompatible and spec 1 fits, spec 1 is picked and the cursor
        // becomes 2.
        int start = this.bufferSize;
        int size = ((List) this.track).size();
        int index = start;
        while (true) {
            if (index >= size) {
                spec = null;
                break;
            }
            int next = index + 1;
            spec = (TlsConfig) ((List) this.track).get(index);
            if (spec.isCompatible(socket)) {
                this.bufferSize = next;
                break;
            }
            index = next;
        }
        // No compatible spec remains from the cursor onward, so the exception message lists the
        // fallback flag, every spec and the socket's enabled protocols.
        if (spec == null) {
            boolean fallback = this.started;
            String specs = String.valueOf((List) this.track);
            String[] enabledProtocols = socket.getEnabledProtocols();
            AppContext.checkNotNull(enabledProtocols);
            String protocols = Arrays.toString(enabledProtocols);
            AppContext.checkValueNotNull(protocols, "toString(this)");
            StringBuilder sb = new StringBuilder("Unable to find acceptable protocols. isFallback=");
            sb.append(fallback);
            sb.append(", modes=");
            sb.append(specs);
            sb.append(", supported protocols=");
            sb.append(protocols);
            throw new UnknownServiceException(sb.toString());
        }
        // A second scan from the new cursor only answers whether a later spec would also fit; in
        // the example, voiceMode becomes true exactly when spec 2 is compatible.
        int remainingStart = this.bufferSize;
        int remainingSize = ((List) this.track).size();
        int remaining = remainingStart;
        while (true) {
            if (remaining >= remainingSize) {
                fallbackPossible = false;
                break;
            }
            int next = remaining + 1;
            if (((TlsConfig) ((List) this.track).get(remaining)).isCompatible(socket)) {
                fallbackPossible = true;
                break;
            }
            remaining = next;
        }
        this.voiceMode = fallbackPossible;
        boolean fallback = this.started;
        String[] specCipherSuites = spec.cipherSuites;
        // A null suite list in the spec means no restriction, so the socket's enabled suites are
        // kept; otherwise only suites present in both arrays remain, matched with
        // CipherSuites.NAME_ORDER.
        if (specCipherSuites != null) {
            String[] enabledCipherSuites = socket.getEnabledCipherSuites();
            AppContext.checkValueNotNull(enabledCipherSuites, "sslSocket.enabledCipherSuites");
            cipherSuites = HttpUtil.intersect(enabledCipherSuites, specCipherSuites, CipherSuites.NAME_ORDER);
        } else {
            cipherSuites = socket.getEnabledCipherSuites();
        }
        String[] specTlsVersions = spec.tlsVersions;
        // Protocol versions follow the same rule, matched with NaturalOrderComparator.
        if (specTlsVersions != null) {
            String[] enabledProtocols = socket.getEnabledProtocols();
            AppContext.checkValueNotNull(enabledProtocols, "sslSocket.enabledProtocols");
            tlsVersions = HttpUtil.intersect(enabledProtocols, specTlsVersions, NaturalOrderComparator.INSTANCE);
        } else {
            tlsVersions = socket.getEnabledProtocols();
        }
        String[] supportedCipherSuites = socket.getSupportedCipherSuites();
        AppContext.checkValueNotNull(supportedCipherSuites, "supportedCipherSuites");
        NameComparator comparator = CipherSuites.NAME_ORDER;
        byte[] emptyBytes = HttpUtil.EMPTY_BYTES;
        int length = supportedCipherSuites.length;
        // Finds the position of TLS_FALLBACK_SCSV among the supported suites, or -1 when the
        // socket does not support it.
        int fallbackIndex = 0;
        while (true) {
            if (fallbackIndex >= length) {
                fallbackIndex = -1;
                break;
            }
            boolean isScsv = comparator.compare(supportedCipherSuites[fallbackIndex], "TLS_FALLBACK_SCSV") == 0;
            if (isScsv) {
                break;
            }
            fallbackIndex++;
        }
        // The SCSV is appended as the last entry only in fallback mode and only when the socket
        // supports it, so [A, B] becomes [A, B, TLS_FALLBACK_SCSV].
        if (fallback && fallbackIndex != -1) {
            AppContext.checkValueNotNull(cipherSuites, "cipherSuitesIntersection");
            String scsv = supportedCipherSuites[fallbackIndex];
            AppContext.checkValueNotNull(scsv, "supportedCipherSuites[indexOfFallbackScsv]");
            Object copyOf = Arrays.copyOf(cipherSuites, cipherSuites.length + 1);
            AppContext.checkValueNotNull(copyOf, "copyOf(this, newSize)");
            String[] extended = (String[]) copyOf;
            extended[extended.length - 1] = scsv;
            cipherSuites = extended;
        }
        // The builder starts from the chosen spec and takes copies of both intersections, so
        // specToApply carries the lists computed for this socket.
        TlsConfigBuilder builder = new TlsConfigBuilder(spec);
        AppContext.checkValueNotNull(cipherSuites, "cipherSuitesIntersection");
        builder.cipherSuites(Arrays.copyOf(cipherSuites, cipherSuites.length));
        AppContext.checkValueNotNull(tlsVersions, "tlsVersionsIntersection");
        builder.tlsVersions(Arrays.copyOf(tlsVersions, tlsVersions.length));
        TlsConfig specToApply = builder.build();
        // Each list is applied only when specToApply has one; otherwise the socket's own setting
        // is left untouched.
        if (specToApply.tlsVersionList() != null) {
            socket.setEnabledProtocols(specToApply.tlsVersions);
        }
        if (specToApply.cipherSuiteList() != null) {
            socket.setEnabledCipherSuites(specToApply.cipherSuites);
        }
        // Returns the list entry itself rather than specToApply, so callers see the spec's own
        // lists, not the socket intersections.
        return spec;
    }

    /**
     * Drops the data with a log unless start succeeded and the track is non-null. Otherwise it
     * writes size bytes from offset and calls play after every write. An IllegalStateException
     * from either call is logged, not thrown.
     */
    public final synchronized void write2(int offset, int size, byte[] data) {
        if (!this.started) {
            Logger.error("AudioPlayer", "Player not started !");
            return;
        }
        AudioTrack audioTrack = (AudioTrack) this.track;
        if (audioTrack == null) {
            Logger.error("AudioPlayer", "AudioTrack is null !");
            return;
        }
        try {
            audioTrack.write(data, offset, size);
            ((AudioTrack) this.track).play();
        } catch (IllegalStateException e) {
            Logger.error("AudioPlayer", "play exception " + e.getMessage());
        }
    }

    public final void start() {
        AudioTrack audioTrack;
        // voiceMode is read first, so usage follows the last selectConnectionSpec result or a
        // direct assignment; a second call while started only logs.
        boolean useVoice = this.voiceMode;
        if (this.started) {
            Logger.error("AudioPlayer", "Player already started !");
            return;
        }
        // Minimum buffer for 16 kHz mono 16-bit PCM output; -2 is AudioTrack.ERROR_BAD_VALUE, and
        // then no track is built.
        this.bufferSize = AudioTrack.getMinBufferSize(16000, 4, 2);
        if (this.bufferSize == -2) {
            Logger.error("AudioPlayer", "Invalid parameter !");
            return;
        }
        Logger.info("AudioPlayer", "getMinBufferSize = " + this.bufferSize + " bytes !");
        // Stream-mode track with twice the minimum buffer: a minimum of 1280 bytes gives 2560.
        audioTrack = new AudioTrack.Builder().setAudioAttributes(new AudioAttributes.Builder().setUsage(useVoice ? 2 : 1).setContentType(2).build()).setAudioFormat(new AudioFormat.Builder().setEncoding(2).setSampleRate(16000).setChannelMask(4).build()).setTransferMode(1).setBufferSizeInBytes(this.bufferSize * 2).build();
        this.track = audioTrack;
        // State 0 is STATE_UNINITIALIZED. The released track stays in track while started remains
        // false, so write2 and stop2 treat the player as not started.
        if (audioTrack.getState() == 0) {
            Logger.error("AudioPlayer", "AudioTrack initialize fail !");
            audioTrack.release();
        } else {
            this.started = true;
            Logger.info("AudioPlayer", "Start audio player success !");
        }
    }

    public final synchronized void stop2() {
        AudioTrack audioTrack;
        if (this.started) {
            // started is cleared first, so a second call returns at once and the track is released
            // once per successful start.
            this.started = false;
            AudioTrack current = (AudioTrack) this.track;
            if (current == null) {
                return;
            }
            // Play state 3 is PLAYSTATE_PLAYING; a paused or stopped track skips stop() and goes
            // straight to release().
            if (current.getPlayState() == 3) {
                ((AudioTrack) this.track).stop();
            }
            audioTrack = (AudioTrack) this.track;
        } else {
            return;
        }
        audioTrack.release();
        Logger.info("AudioPlayer", "Stop audio player success !");
    }

    /**
     * Leaves track null and bufferSize 0 for the playback role; start fills both.
     */
    public AudioPlayer() {
    }
}
