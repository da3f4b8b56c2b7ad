/*
 * Keeps the four sides of a crop window as enum constants, each holding one mutable coordinate:
 * LEFT and RIGHT hold x values, and TOP and BOTTOM hold y values, all read through getX. Enum
 * constants are single instances, so these positions form one window shared by every caller.
 * updateWithinBounds moves a side by snapping it to the bounding rectangle when it is near, or
 * else keeping it at least 40 units from the opposite side. applyAspectRatio and wouldExceedBounds
 * derive one side from the other three through Interpolator.
 */
package com.github.garsario.common.croper.cropwindow.edge;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import aspect.Interpolator;

public enum Edge {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    /**
     * The clamp methods use the literal 40.0f, the same value, as the minimum gap between opposite
     * sides.
     */
    public static final int MIN_SIZE = 40;

    /**
     * Returns the y that BOTTOM may take. A y within snapRadius of the bounds' bottom returns that
     * bottom, and so does a y below it, because the difference is then negative. Otherwise y is
     * raised to at least TOP plus 40, or to TOP plus 40 / aspectRatio when the ratio test hits.
     * Example: TOP at 100, y of 120 and ratio 1 give a size limit of 140, and 20 <= 40 gives a
     * ratio limit of 140, so the result is 140.
     */
    public static float clampToBottom(float y, @NonNull RectF rectF, float snapRadius, float aspectRatio) {
        float bottom = rectF.bottom;
        if (bottom - y < snapRadius) {
            return bottom;
        }
        Edge edge = TOP;
        float minY = edge.getX() + 40.0f;
        // Negative infinity keeps a limit whose condition fails out of the Math.max below.
        float limitBySize = y <= minY ? edge.getX() + 40.0f : Float.NEGATIVE_INFINITY;
        float limitByRatio = (y - edge.getX()) * aspectRatio <= 40.0f ? edge.getX() + 40.0f / aspectRatio : Float.NEGATIVE_INFINITY;
        return Math.max(y, Math.max(limitByRatio, limitBySize));
    }

    /**
     * Mirror of clampToBottom, capped by RIGHT instead. Example with bounds left 0, snapRadius 10,
     * RIGHT at 300, x of 280 and ratio 2: there is no snap, the size limit is 260, and (300 - 280)
     * / 2 = 10 <= 40 gives a ratio limit of 220, so min(280, 260, 220) returns 220.
     */
    public static float clampLeft(float x, @NonNull RectF rectF, float snapRadius, float aspectRatio) {
        float left = rectF.left;
        if (x - left < snapRadius) {
            return left;
        }
        Edge edge = RIGHT;
        float maxX = edge.getX() - 40.0f;
        float limitBySize = x >= maxX ? edge.getX() - 40.0f : Float.POSITIVE_INFINITY;
        float limitByRatio = (edge.getX() - x) / aspectRatio <= 40.0f ? edge.getX() - (aspectRatio * 40.0f) : Float.POSITIVE_INFINITY;
        return Math.min(x, Math.min(limitBySize, limitByRatio));
    }

    /**
     * Keeps x at least 40 past LEFT, or at least LEFT plus aspectRatio * 40 when the ratio test
     * hits. An x within snapRadius of the bounds' right, or beyond it, snaps to that right bound.
     */
    public static float clampRight(float x, @NonNull RectF rectF, float snapRadius, float aspectRatio) {
        float right = rectF.right;
        if (right - x < snapRadius) {
            return right;
        }
        Edge edge = LEFT;
        float minX = edge.getX() + 40.0f;
        float limitBySize = x <= minX ? edge.getX() + 40.0f : Float.NEGATIVE_INFINITY;
        float limitByRatio = (x - edge.getX()) / aspectRatio <= 40.0f ? edge.getX() + (aspectRatio * 40.0f) : Float.NEGATIVE_INFINITY;
        return Math.max(x, Math.max(limitBySize, limitByRatio));
    }

    /**
     * Follows the same pattern against BOTTOM. It snaps to the bounds' top when y is within
     * snapRadius of it or above it, and otherwise caps y at BOTTOM minus 40 or BOTTOM minus 40 /
     * aspectRatio.
     */
    public static float clampToTop(float y, @NonNull RectF rectF, float snapRadius, float aspectRatio) {
        float top = rectF.top;
        if (y - top < snapRadius) {
            return top;
        }
        Edge edge = BOTTOM;
        float maxY = edge.getX() - 40.0f;
        float limitBySize = y >= maxY ? edge.getX() - 40.0f : Float.POSITIVE_INFINITY;
        float limitByRatio = (edge.getX() - y) * aspectRatio <= 40.0f ? edge.getX() - (40.0f / aspectRatio) : Float.POSITIVE_INFINITY;
        return Math.min(y, Math.min(limitBySize, limitByRatio));
    }

    /**
     * This public field is written by every mutator, so any holder of a constant can move the
     * shared window.
     */
    public float position;

    public static float getHeight() {
        return BOTTOM.getX() - TOP.getX();
    }

    public static float getWidth() {
        return RIGHT.getX() - LEFT.getX();
    }

    /**
     * Recomputes only this edge, from the other three current positions and aspectRatio; this
     * edge's old position is not used.
     */
    public void applyAspectRatio(float aspectRatio) {
        float left = LEFT.getX();
        float top = TOP.getX();
        float right = RIGHT.getX();
        float bottom = BOTTOM.getX();
        switch (this) {
            case LEFT:
                this.position = Interpolator.interpolateLeft(top, right, bottom, aspectRatio);
                return;
            case TOP:
                this.position = Interpolator.interpolateTop(left, right, bottom, aspectRatio);
                return;
            case RIGHT:
                this.position = Interpolator.interpolateRight(left, top, bottom, aspectRatio);
                return;
            case BOTTOM:
                this.position = Interpolator.interpolateBottom(left, top, right, aspectRatio);
                return;
            default:
                return;
        }
    }

    /**
     * LEFT and RIGHT use x and TOP and BOTTOM use y; the other coordinate is ignored.
     */
    public void updateWithinBounds(float x, float y, @NonNull RectF rectF, float snapRadius, float aspectRatio) {
        switch (this) {
            case LEFT:
                this.position = clampLeft(x, rectF, snapRadius, aspectRatio);
                return;
            case TOP:
                this.position = clampToTop(y, rectF, snapRadius, aspectRatio);
                return;
            case RIGHT:
                this.position = clampRight(x, rectF, snapRadius, aspectRatio);
                return;
            case BOTTOM:
                this.position = clampToBottom(y, rectF, snapRadius, aspectRatio);
                return;
            default:
                return;
        }
    }

    public float getX() {
        return this.position;
    }

    /**
     * Whether snapping the given edge to the bounds, with this edge adjusted to keep the
     * aspect ratio, would leave the bounds.
     */
    public boolean wouldExceedBounds(@NonNull Edge edge, @NonNull RectF rectF, float aspectRatio) {
        // Each branch builds a trial window. The given edge sits on its bound, and the side
        // opposite it is moved to its current position minus the signed distance. The side
        // parallel to this edge keeps its position, and this edge is interpolated. Example for
        // LEFT with TOP: TOP at 50, a top bound of 0 and BOTTOM at 200 give a distance of -50 and
        // a trial bottom of 250.
        float distanceTo = edge.distanceTo(rectF);
        switch (this) {
            case LEFT:
                if (edge.equals(TOP)) {
                    float top = rectF.top;
                    float bottom = BOTTOM.getX() - distanceTo;
                    float right = RIGHT.getX();
                    return isOutside(top, Interpolator.interpolateLeft(top, right, bottom, aspectRatio), bottom, right, rectF);
                } else if (edge.equals(BOTTOM)) {
                    float bottom = rectF.bottom;
                    float top = TOP.getX() - distanceTo;
                    float right = RIGHT.getX();
                    return isOutside(top, Interpolator.interpolateLeft(top, right, bottom, aspectRatio), bottom, right, rectF);
                }
                break;
            case TOP:
                if (edge.equals(LEFT)) {
                    float left = rectF.left;
                    float right = RIGHT.getX() - distanceTo;
                    float bottom = BOTTOM.getX();
                    return isOutside(Interpolator.interpolateTop(left, right, bottom, aspectRatio), left, bottom, right, rectF);
                } else if (edge.equals(RIGHT)) {
                    float right = rectF.right;
                    float left = LEFT.getX() - distanceTo;
                    float bottom = BOTTOM.getX();
                    return isOutside(Interpolator.interpolateTop(left, right, bottom, aspectRatio), left, bottom, right, rectF);
                }
                break;
            case RIGHT:
                if (edge.equals(TOP)) {
                    float top = rectF.top;
                    float bottom = BOTTOM.getX() - distanceTo;
                    float left = LEFT.getX();
                    return isOutside(top, left, bottom, Interpolator.interpolateRight(left, top, bottom, aspectRatio), rectF);
                } else if (edge.equals(BOTTOM)) {
                    float bottom = rectF.bottom;
                    float top = TOP.getX() - distanceTo;
                    float left = LEFT.getX();
                    return isOutside(top, left, bottom, Interpolator.interpolateRight(left, top, bottom, aspectRatio), rectF);
                }
                break;
            case BOTTOM:
                if (edge.equals(LEFT)) {
                    float left = rectF.left;
                    float right = RIGHT.getX() - distanceTo;
                    float top = TOP.getX();
                    return isOutside(top, left, Interpolator.interpolateBottom(left, top, right, aspectRatio), right, rectF);
                } else if (edge.equals(RIGHT)) {
                    float right = rectF.right;
                    float left = LEFT.getX() - distanceTo;
                    float top = TOP.getX();
                    return isOutside(top, left, Interpolator.interpolateBottom(left, top, right, aspectRatio), right, rectF);
                }
                break;
        }
        // Any pair not handled above reports true, such as an edge on the same axis or the edge
        // itself.
        return true;
    }

    /**
     * A side lying exactly on a bound counts as inside, because every test is strict.
     */
    public final boolean isOutside(float top, float left, float bottom, float right, @NonNull RectF rectF) {
        return top < rectF.top || left < rectF.left || bottom > rectF.bottom || right > rectF.right;

    }

    /**
     * Also true once the edge has passed its bound, since the difference then goes negative.
     */
    public boolean isNearEdge(@NonNull RectF rectF, float snapRadius) {
        switch (this) {
            case LEFT:
                return this.position - rectF.left < snapRadius;
            case TOP:
                return this.position - rectF.top < snapRadius;
            case RIGHT:
                return rectF.right - this.position < snapRadius;
            default:
                return rectF.bottom - this.position < snapRadius;
        }
    }

    public static Edge[] allEdges() {
        return new Edge[]{LEFT, TOP, RIGHT, BOTTOM};
    }

    public void offset(float distance) {
        this.position += distance;
    }

    public void setX(float x) {
        this.position = x;
    }

    /**
     * Signed, as the bound minus the position: LEFT at 30 with a left bound of 10 returns -20.
     */
    public float distanceTo(@NonNull RectF rectF) {
        return (this == LEFT ? rectF.left : this == TOP ? rectF.top : this == RIGHT ? rectF.right : rectF.bottom) - this.position;
    }

    /**
     * Returns the signed shift, new minus old: BOTTOM at 180 with a bottom bound of 200 returns
     * 20.
     */
    public float snapTo(@NonNull RectF rectF) {
        float oldPosition = this.position;
        switch (this) {
            case LEFT:
                this.position = rectF.left;
                break;
            case TOP:
                this.position = rectF.top;
                break;
            case RIGHT:
                this.position = rectF.right;
                break;
            case BOTTOM:
                this.position = rectF.bottom;
                break;
        }
        return this.position - oldPosition;
    }
}
