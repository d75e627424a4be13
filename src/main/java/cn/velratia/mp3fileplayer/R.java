package cn.velratia.mp3fileplayer;

public final class R {
    private R() {}
}
