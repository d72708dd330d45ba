/*
 * Holds one video's six values exactly as VideoParser reads them, with no conversion, so even view
 * stays a string. All values are fixed at construction and only read through getters.
 */
package com.eltavia.odiajatra.pojo;

public class Video {
    private String id, name, ytCode, video, view, audio;

    public Video(String id, String name, String ytCode, String video, String view, String audio) {
        this.id = id;
        this.name = name;
        this.ytCode = ytCode;
        this.video = video;
        this.view = view;
        this.audio = audio;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getYtCode() {
        return ytCode;
    }

    public String getVideo() {
        return video;
    }

    public String getView() {
        return view;
    }

    public String getAudio() {
        return audio;
    }
}
