/*
 * Wraps a MediaPlayer around a TextureView. setData replaces any earlier player, opens the URI and
 * prepares it asynchronously, and start plays only after the prepared callback has set the flag.
 * The surface arrives separately through the SurfaceTextureListener callbacks, so whichever of
 * player and surface comes second attaches the surface. When shouldRequestAudioFocus is set, audio
 * focus is requested on start and given back on pause and release.
 */
package com.miui.zeus.mimo.sdk.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.miui.zeus.xiaomivideo.ZeusPlayer;

/**
 * Plays an ad's video onto a TextureView through android.media.MediaPlayer. The listeners' player argument is
 * Xiaomi's native player, which has no Java face here: it is null, and the video plays through MediaPlayer whether
 * or not the Xiaomi player is asked for.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface LooperListener {
        void onLoop(ZeusPlayer player);
    }

    public interface CompletionListener {
        void onCompletion(ZeusPlayer player);
    }

    public interface PreparedListener {
        void onPrepared(ZeusPlayer player);
    }

    public interface RenderListener {
        void onRenderSuccess(ZeusPlayer player);

        void onError(ZeusPlayer player, int what, int extra, Throwable e);
    }

    private MediaPlayer player;
    /**
     * This is set only by the prepared callback and cleared on error and release. Every query
     * checks it because MediaPlayer calls made in the wrong state fail.
     */
    private boolean prepared;
    private Surface surface;
    private Uri uri;
    /**
     * This does not turn on MediaPlayer's own looping. It only decides whether the LooperListener
     * is called when playback completes.
     */
    private boolean looping;
    /**
     * Full volume by default. It is kept here so it can be applied to a player created later, at
     * prepare time.
     */
    private float volume = 1f;
    private boolean useXiaomiVideoPlayer;
    private boolean shouldRequestAudioFocus = true;
    private LooperListener looperListener;
    private CompletionListener completionListener;
    private PreparedListener preparedListener;
    private RenderListener renderListener;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setOnLooperListener(LooperListener listener) {
        this.looperListener = listener;
    }

    public void setOnCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnPreparedListener(PreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnRenderListener(RenderListener listener) {
        this.renderListener = listener;
    }

    public void setUseXiaomiVideoPlayer(boolean useXiaomiVideoPlayer) {
        this.useXiaomiVideoPlayer = useXiaomiVideoPlayer;
    }

    public void setShouldRequestAudioFocus(boolean shouldRequestAudioFocus) {
        this.shouldRequestAudioFocus = shouldRequestAudioFocus;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        // Before a player exists, the value waits in the field and is applied in the prepared
        // callback.
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    // Opens the video and prepares it; the PreparedListener hears when it can start.
    public void setData(Uri uri) {
        this.uri = uri;
        // The earlier player is released first so its callbacks stop; a null uri leaves the view
        // with no player at all.
        release();
        if (uri == null) {
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.setVolume(volume, volume);
            if (preparedListener != null) {
                preparedListener.onPrepared(null);
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && renderListener != null) {
                renderListener.onRenderSuccess(null);
            }
            return false;
        });
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            if (renderListener != null) {
                renderListener.onError(null, what, extra, null);
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        // at the end the video is over; when it loops, the LooperListener is asked to play it again
        player.setOnCompletionListener(mp -> {
            if (completionListener != null) {
                completionListener.onCompletion(null);
            }
            if (looping && looperListener != null) {
                looperListener.onLoop(null);
            }
        });
        try {
            player.setDataSource(getContext(), uri);
            // The surface may not exist yet; onSurfaceTextureAvailable attaches it when it
            // arrives.
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            // A failure to open the source is reported like a playback error, with
            // MEDIA_ERROR_UNKNOWN, extra 0 and the exception.
            if (renderListener != null) {
                renderListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, e);
            }
        }
    }

    /**
     * This rebuilds the player from scratch and waits for prepare again. It does not start
     * playback.
     */
    public void restart(Uri uri) {
        setData(uri);
    }

    public void start() {
        // Calls made before preparation are ignored, not queued, so callers start from the
        // PreparedListener.
        if (player == null || !prepared) {
            return;
        }
        if (shouldRequestAudioFocus) {
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // Transient focus on the music stream with no focus listener, so focus changes caused
            // by other apps are not heard here.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        player.start();
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
        // Focus is given back even when nothing was playing.
        abandonAudioFocus();
    }

    public void resume() {
        // Because the paused player is kept, this continues from where pause stopped.
        start();
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public int getCurrentPosition() {
        // Both this and getDuration give 0 until the prepared callback has run.
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public void release() {
        if (player != null) {
            player.release();
            // Cleared so that later calls treat the view as having no player.
            player = null;
        }
        prepared = false;
        abandonAudioFocus();
    }

    // gives back the focus start() asked for
    private void abandonAudioFocus() {
        if (shouldRequestAudioFocus) {
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            audioManager.abandonAudioFocus(null);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface is wrapped around each texture the view provides.
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (player != null) {
            // The player is detached first so it does not draw into a surface that is being
            // released.
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
