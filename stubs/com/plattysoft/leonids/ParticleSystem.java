// Stand-in for Leonids ParticleSystem: a particle renderer is not rebuilt here; the settings are taken and nothing is emitted.
package com.plattysoft.leonids;

import android.view.ViewGroup;
import android.graphics.drawable.Drawable;

public class ParticleSystem {

    public ParticleSystem(ViewGroup parentView, int maxParticles, Drawable drawable, long timeToLive) {
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        return this;
    }

    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        return this;
    }

    public void emit(int emitterX, int emitterY, int particlesPerSecond, int emittingTime) {
    }
}
