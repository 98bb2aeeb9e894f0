/*
 * Keeps the libGDX AssetManager together with the audio, settings, stats and font helpers, and
 * declares a fixed descriptor (file path plus asset type) for every skin, texture, language
 * bundle, sound and music file the game uses. The constructor creates the manager and the helpers,
 * handing this loader to AudioManager and GameSettings so they can reach the shared fields.
 * loadAll only queues the descriptors; an asset can be fetched from assetManager by its descriptor
 * only after the manager has finished it through its own update or finishLoading calls, which this
 * class does not make. dispose releases everything the manager loaded and the two font generators.
 */
package classic.uno.ono.GameHelpers;

import classic.uno.ono.Utilities.PlatformServices;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Arrays;
import java.util.List;

public class AssetLoader {
    /**
     * Platform services given to the constructor, kept here so helpers that receive this loader
     * can reach them.
     */
    public PlatformServices gameContext;
    /**
     * Created in the constructor; it owns every asset queued by loadAll and frees them all in
     * dispose.
     */
    public AssetManager assetManager;
    /**
     * AudioManager and GameSettings are built after gameContext and assetManager are assigned, so
     * both fields are already set when those constructors receive this loader.
     */
    public AudioManager audio;
    public GameSettings settings;
    public StatsStore stats;
    public FontManager fonts;

    public static final AssetDescriptor<Skin> skinDescriptor =
            new AssetDescriptor<Skin>("skin/orange/uiskin.json", Skin.class);
    public static final AssetDescriptor<Texture> backgroundDescriptor =
            new AssetDescriptor<Texture>("images/background.jpg", Texture.class);

    public static final AssetDescriptor<Texture> brandNameDescriptor =
            new AssetDescriptor<Texture>("images/brand_name.png", Texture.class);

    /**
     * The path has no extension because the I18NBundle loader adds the locale suffix itself,
     * picking a file such as LanguageBundle_fr.properties and falling back to
     * LanguageBundle.properties when no better match exists.
     */
    public static final AssetDescriptor<I18NBundle> languageBundleDescriptor =
            new AssetDescriptor<I18NBundle>("i18n/LanguageBundle", I18NBundle.class);

    /**
     * Thirteen avatar textures, p0 to p12, kept in file-number order so avatar i is
     * avatarDescriptors.get(i); Arrays.asList gives a fixed-size list, so adding or removing
     * entries at runtime throws UnsupportedOperationException.
     */
    public static final List<AssetDescriptor<Texture>> avatarDescriptors = Arrays.asList(
            new AssetDescriptor<Texture>("images/avatars/p0.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p1.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p2.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p3.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p4.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p5.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p6.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p7.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p8.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p9.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p10.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p11.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p12.png", Texture.class));

    public static final AssetDescriptor<Texture> dragonIconDescriptor =
            new AssetDescriptor<Texture>("images/dragon_icon.png", Texture.class);

    public static final AssetDescriptor<Texture> claimUnoDescriptor =
            new AssetDescriptor<Texture>("images/claim_uno.png", Texture.class);

    public static final AssetDescriptor<Texture> sayUnoDescriptor =
            new AssetDescriptor<Texture>("images/say_uno.png", Texture.class);
    public static final AssetDescriptor<Texture> cardsDeckDescriptor =
            new AssetDescriptor<Texture>("images/UNO_cards_deck.png", Texture.class);
    public static final AssetDescriptor<Texture> unoBackDescriptor =
            new AssetDescriptor<Texture>("images/UNO-Back_1.png", Texture.class);

    public static final AssetDescriptor<Texture> colorSelectorNormalDescriptor =
            new AssetDescriptor<Texture>("images/ColorSelector/Normal.png", Texture.class);

    public static final AssetDescriptor<Texture> colorSelectorYellowDescriptor =
            new AssetDescriptor<Texture>("images/ColorSelector/Yellow.png", Texture.class);

    public static final AssetDescriptor<Texture> colorSelectorGreenDescriptor =
            new AssetDescriptor<Texture>("images/ColorSelector/Green.png", Texture.class);

    public static final AssetDescriptor<Texture> colorSelectorBlueDescriptor =
            new AssetDescriptor<Texture>("images/ColorSelector/Blue.png", Texture.class);

    public static final AssetDescriptor<Texture> colorSelectorRedDescriptor =
            new AssetDescriptor<Texture>("images/ColorSelector/Red.png", Texture.class);

    /**
     * Descriptors without the public modifier, such as these rotation icons, can only be read by
     * classes in the GameHelpers package. Each color has a clockwise and an anticlockwise variant,
     * plus a pair for wild.
     */
    static final AssetDescriptor<Texture> refreshRedDescriptor =
            new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_red.png", Texture.class);
    static final AssetDescriptor<Texture> refreshRedAnticlockDescriptor =
            new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_red_anticlock.png", Texture.class);

    static final AssetDescriptor<Texture> refreshYellowDescriptor =
            new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_yellow.png", Texture.class);
    static final AssetDescriptor<Texture> refreshYellowAnticlockDescriptor =
            new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_yellow_anticlock.png", Texture.class);

    static final AssetDescriptor<Texture> refreshGreenDescriptor =
            new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_green.png", Texture.class);

    static final AssetDescriptor<Texture> refreshGreenAnticlockDescriptor =
            new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_green_anticlock.png", Texture.class);

    static final AssetDescriptor<Texture> refreshBlueDescriptor =
            new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_blue.png", Texture.class);

    static final AssetDescriptor<Texture> refreshBlueAnticlockDescriptor =
            new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_blue_anticlock.png", Texture.class);

    static final AssetDescriptor<Texture> refreshWildDescriptor =
            new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_wild.png", Texture.class);

    static final AssetDescriptor<Texture> refreshWildAnticlockDescriptor =
            new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_wild_anticlock.png", Texture.class);

    /**
     * Deck background textures in glow and dark variants, each with a matching corner piece.
     */
    static final AssetDescriptor<Texture> deckGlowDescriptor =
            new AssetDescriptor<Texture>("images/GameBoard/deck_background_glow.png", Texture.class);

    static final AssetDescriptor<Texture> deckDarkDescriptor =
            new AssetDescriptor<Texture>("images/GameBoard/deck_background_dark.png", Texture.class);

    static final AssetDescriptor<Texture> deckGlowCornerDescriptor =
            new AssetDescriptor<Texture>("images/GameBoard/deck_background_glow_corner.png", Texture.class);

    static final AssetDescriptor<Texture> deckDarkCornerDescriptor =
            new AssetDescriptor<Texture>("images/GameBoard/deck_background_dark_corner.png", Texture.class);

    public static final AssetDescriptor<Texture> buttonUpDescriptor =
            new AssetDescriptor<Texture>("images/MainMenu/button_up.png", Texture.class);

    public static final AssetDescriptor<Texture> buttonDownDescriptor =
            new AssetDescriptor<Texture>("images/MainMenu/button_down.png", Texture.class);

    public static final AssetDescriptor<Texture> settingsButtonDescriptor =
            new AssetDescriptor<Texture>("images/MainMenu/settings_btn.png", Texture.class);

    public static final AssetDescriptor<Texture> settingsButtonDarkDescriptor =
            new AssetDescriptor<Texture>("images/MainMenu/settings_btn_dark.png", Texture.class);

    public static final AssetDescriptor<Texture> achievementsButtonDescriptor =
            new AssetDescriptor<Texture>("images/MainMenu/achievements_btn.png", Texture.class);

    public static final AssetDescriptor<Texture> achievementsButtonDarkDescriptor =
            new AssetDescriptor<Texture>("images/MainMenu/achievements_btn_dark.png", Texture.class);

    public static final AssetDescriptor<Texture> exitButtonDescriptor =
            new AssetDescriptor<Texture>("images/MainMenu/exit_btn.png", Texture.class);

    public static final AssetDescriptor<Texture> exitButtonDarkDescriptor =
            new AssetDescriptor<Texture>("images/MainMenu/exit_btn_dark.png", Texture.class);

    public static final AssetDescriptor<Texture> gradationDescriptor =
            new AssetDescriptor<Texture>("images/MainMenu/gradation.png", Texture.class);

    public static final AssetDescriptor<Texture> loadingDescriptor =
            new AssetDescriptor<Texture>("images/loading.png", Texture.class);


    /**
     * Sound assets are decoded fully into memory for short, repeatable effects, while Music assets
     * are streamed; the type given here is the class that must be passed when fetching the asset.
     */
    public static final AssetDescriptor<Sound> clickSoundDescriptor =
            new AssetDescriptor<Sound>("audio/click.wav", Sound.class);
    public static final AssetDescriptor<Music> symphonyMusicDescriptor =
            new AssetDescriptor<Music>("audio/8BitSymphony.mp3", Music.class);
    public static final AssetDescriptor<Sound> fanfareSoundDescriptor =
            new AssetDescriptor<Sound>("audio/Ta-da-orchestra-fanfare.mp3", Sound.class);
    public static final AssetDescriptor<Music> firecrackersMusicDescriptor =
            new AssetDescriptor<Music>("audio/Firecrackers.mp3", Music.class);
    /**
     * Declared as Music, so it is fetched and played as a Music instance, not as a Sound.
     */
    public static final AssetDescriptor<Music> loseSoundDescriptor =
            new AssetDescriptor<Music>("audio/You-lose-sound-effect.mp3", Music.class);
    /**
     * Package-private like the rotation icons, so only GameHelpers classes can use it.
     */
    static final AssetDescriptor<Sound> timeUpSoundDescriptor =
            new AssetDescriptor<Sound>("audio/main_player_time_up.mp3", Sound.class);
    /**
     * The FontManager constructor builds its FreeType generators through Gdx.files, so this loader
     * must be created after libGDX has initialised its file access.
     */
    public AssetLoader(PlatformServices platform) {
        gameContext = platform;
        assetManager = new AssetManager();
        audio = new AudioManager(this);
        settings = new GameSettings(this);
        stats = new StatsStore();
        fonts = new FontManager();
    }

    /**
     * Queues every descriptor without loading anything yet; each load call on an already queued or
     * loaded descriptor raises that asset's reference count instead of loading it again, so
     * calling this twice means each asset needs two unloads before it is freed.
     */
    public void loadAll() {
        assetManager.load(skinDescriptor);
        assetManager.load(languageBundleDescriptor);
        assetManager.load(backgroundDescriptor);
        // Queues the avatars in list order, p0 first.
        for (AssetDescriptor<Texture>avatarDescriptor : avatarDescriptors) {
            assetManager.load(avatarDescriptor);
        }

        assetManager.load(dragonIconDescriptor);

        assetManager.load(claimUnoDescriptor);
        assetManager.load(sayUnoDescriptor);
        assetManager.load(cardsDeckDescriptor);
        assetManager.load(unoBackDescriptor);

        // Five color-selector textures, one neutral and one per card color.
        assetManager.load(colorSelectorNormalDescriptor);
        assetManager.load(colorSelectorYellowDescriptor);
        assetManager.load(colorSelectorBlueDescriptor);
        assetManager.load(colorSelectorGreenDescriptor);
        assetManager.load(colorSelectorRedDescriptor);
        // Rotation icons for all four colors and wild, both directions each.
        assetManager.load(refreshRedDescriptor);
        assetManager.load(refreshRedAnticlockDescriptor);
        assetManager.load(refreshBlueDescriptor);
        assetManager.load(refreshBlueAnticlockDescriptor);
        assetManager.load(refreshGreenDescriptor);
        assetManager.load(refreshGreenAnticlockDescriptor);
        assetManager.load(refreshYellowDescriptor);
        assetManager.load(refreshYellowAnticlockDescriptor);
        assetManager.load(refreshWildDescriptor);
        assetManager.load(refreshWildAnticlockDescriptor);
        assetManager.load(deckGlowDescriptor);
        assetManager.load(deckDarkDescriptor);
        assetManager.load(deckGlowCornerDescriptor);
        assetManager.load(deckDarkCornerDescriptor);
        // The brand name texture and main menu button images, each button in a normal and a dark
        // state.
        assetManager.load(brandNameDescriptor);
        assetManager.load(buttonUpDescriptor);
        assetManager.load(buttonDownDescriptor);
        assetManager.load(settingsButtonDescriptor);
        assetManager.load(settingsButtonDarkDescriptor);
        assetManager.load(achievementsButtonDescriptor);
        assetManager.load(achievementsButtonDarkDescriptor);
        assetManager.load(exitButtonDescriptor);
        assetManager.load(exitButtonDarkDescriptor);
        assetManager.load(gradationDescriptor);
        assetManager.load(loadingDescriptor);


        // Audio is queued last, so the manager reaches these files after all the images.
        assetManager.load(clickSoundDescriptor);
        assetManager.load(symphonyMusicDescriptor);
        assetManager.load(fanfareSoundDescriptor);
        assetManager.load(firecrackersMusicDescriptor);
        assetManager.load(loseSoundDescriptor);
        assetManager.load(timeUpSoundDescriptor);
    }

    /**
     * AssetManager.dispose frees every asset it loaded, and the manager cannot be used afterwards;
     * fonts.dispose frees only the generators, not fonts already handed out by getFont.
     */
    public void dispose() {
        assetManager.dispose();
        fonts.dispose();
    }
}
