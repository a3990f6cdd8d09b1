package com.obveria.app.players;

interface PlayerPresenter {
    void register();

    void loadVideo(String videoId);

    void requestVideos();
}
