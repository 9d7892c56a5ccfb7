// Stand-in for the game's ModelPart: only what cave_dweller calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Map;

// Rotations and visibility exist under two field names; sync() carries whichever name was written
// since the last sync over to the other. Every method here syncs first, and renderers sync whole models.
public final class ModelPart {
    public float x, y, z;
    public float xRot, yRot, zRot, f_104203_, f_104204_, f_104205_;
    public boolean visible = true, f_104207_ = true;
    private float lastX, lastY, lastZ;
    private boolean lastVisible = true;
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children) { this.children = children; }

    public ModelPart m_171324_(String name) { return children.get(name); }

    public void sync() {
        xRot = f_104203_ = lastX = f_104203_ != lastX ? f_104203_ : xRot;
        yRot = f_104204_ = lastY = f_104204_ != lastY ? f_104204_ : yRot;
        zRot = f_104205_ = lastZ = f_104205_ != lastZ ? f_104205_ : zRot;
        visible = f_104207_ = lastVisible = f_104207_ != lastVisible ? f_104207_ : visible;
        for (ModelPart child : children.values()) child.sync();
    }

    public void setAllVisible(boolean visible) {
        sync();
        this.visible = f_104207_ = lastVisible = visible;
        for (ModelPart child : children.values()) child.setAllVisible(visible);
    }

    public void setPos(float x, float y, float z) {
        sync();
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRotation(float x, float y, float z) {
        sync();
        xRot = f_104203_ = lastX = x;
        yRot = f_104204_ = lastY = y;
        zRot = f_104205_ = lastZ = z;
    }

    public void m_104315_(ModelPart other) {
        other.sync();
        setPos(other.x, other.y, other.z);
        setRotation(other.xRot, other.yRot, other.zRot);
    }

    // Nothing is drawn: a visible part walks its children.
    public void render(PoseStack pose, VertexConsumer buffer, int light, int overlay) {
        sync();
        if (visible) for (ModelPart child : children.values()) child.render(pose, buffer, light, overlay);
    }
}
