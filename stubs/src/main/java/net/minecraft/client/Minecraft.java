// Stand-in for the game's Minecraft: only what cave_dweller calls.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel f_91073_, level;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final Gui f_91065_ = new Gui();
    public final Font f_91062_ = new Font();
    private final SoundManager soundManager = new SoundManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private Entity cameraEntity;
    private float frameTime;

    // Constructing the client makes it the one getInstance returns.
    public Minecraft() { instance = this; }

    public static Minecraft m_91087_() { return instance; }

    public static Minecraft getInstance() { return m_91087_(); }

    public void setLevel(ClientLevel level, LocalPlayer player) {
        f_91073_ = this.level = level;
        f_91074_ = player;
        cameraEntity = player;
        if (level != null && player != null && !level.entities.contains(player)) level.m_7967_(player);
    }

    public void disconnect() {
        if (f_91074_ != null) MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91074_));
        setLevel(null, null);
    }

    public SoundManager m_91106_() { return soundManager; }

    public Entity m_91288_() { return cameraEntity; }

    public void m_91118_(Entity entity) { cameraEntity = entity; }

    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    public float m_91296_() { return frameTime; }

    public RenderBuffers m_91269_() { return renderBuffers; }

    public RenderBuffers renderBuffers() { return m_91269_(); }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91073_ != null) f_91073_.tick();
        if (f_91073_ != null && f_91074_ != null) f_91073_.animateTick(f_91074_.m_20183_());
        soundManager.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    // One frame: camera, entities (models, layers, mixins), level stages, hand, GUI. Nothing is drawn.
    public void render(float partialTick) {
        frameTime = partialTick;
        f_91062_.drawn.clear();
        PoseStack pose = new PoseStack();
        MultiBufferSource.BufferSource buffers = renderBuffers.m_110104_();
        if (f_91073_ != null && cameraEntity != null) {
            CameraType type = f_91066_.m_92176_();
            Camera camera = f_91063_.getMainCamera();
            camera.m_90575_(f_91073_, cameraEntity, !type.m_90612_(), type.isMirrored(), partialTick);
            ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(camera, partialTick, camera.yaw, camera.pitch, camera.roll);
            MinecraftForge.EVENT_BUS.post(angles);
            camera.yaw = angles.getYaw();
            camera.pitch = angles.getPitch();
            camera.roll = angles.getRoll();
            ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(camera, partialTick, GameRenderer.BASE_FOV);
            MinecraftForge.EVENT_BUS.post(fov);
            f_91063_.fov = fov.getFOV();
            Vec3 at = camera.m_90583_();
            // Every entity in the level goes to the dispatcher each frame, with none of the game's
            // distance or view-frustum culling.
            for (Entity e : f_91073_.m_104735_()) {
                if (e == camera.getEntity() && !camera.isDetached()) continue;
                double x = e.f_19854_ + (e.m_20185_() - e.f_19854_) * partialTick - at.f_82479_;
                double y = e.f_19855_ + (e.m_20186_() - e.f_19855_) * partialTick - at.f_82480_;
                double z = e.f_19856_ + (e.m_20189_() - e.f_19856_) * partialTick - at.f_82481_;
                float yaw = e.f_19859_ + (e.m_146908_() - e.f_19859_) * partialTick;
                entityRenderDispatcher.render(e, x, y, z, yaw, partialTick, pose, buffers, entityRenderDispatcher.m_114394_(e, partialTick));
            }
            // Only these two level stages are posted, while the Forge client posts a
            // RenderLevelStageEvent for many more stages each frame.
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS, pose, partialTick, camera));
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, pose, partialTick, camera));
            buffers.m_109911_();
            // The hand event goes out for the main hand only; the game renders and posts for the
            // off hand as well.
            if (type.m_90612_() && !camera.isDetached())
                MinecraftForge.EVENT_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND, pose, buffers, entityRenderDispatcher.m_114394_(cameraEntity, partialTick), partialTick));
        }
        if (f_91066_.f_92063_) return;
        if (!MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(pose, partialTick))) {
            for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values())
                if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(overlay.type(), pose, partialTick)))
                    MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(overlay.type(), pose, partialTick));
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(pose, partialTick));
        }
    }
}
