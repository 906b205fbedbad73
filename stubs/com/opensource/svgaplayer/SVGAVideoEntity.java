// Stand-in for SVGAPlayer SVGAVideoEntity: a decoded SVGA animation (none is ever decoded here).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    SVGAVideoEntity() {
    }
}
