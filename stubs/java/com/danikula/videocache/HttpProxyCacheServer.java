/*
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula.videocache), the local
 * caching proxy for streamed video. The app only declares a field of this type and never starts
 * a proxy, so the stand-in is the bare type.
 */
package com.danikula.videocache;

public class HttpProxyCacheServer {
}
