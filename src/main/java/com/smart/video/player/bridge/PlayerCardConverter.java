/*
 * Converts home feed cards into player cards, each wrapping a PerfectVideo tagged with the
 * caller's source type. A first pass looks for big cards of types 12 and 13. If any are found,
 * only those are converted, each from the video at the given position in its list. Otherwise a
 * second pass maps types 1, 2, 4, 5 to 7, 14 and 15, skipping other types and cards that lack a
 * video. Publish times on the converted videos are rewritten in place from epoch seconds to
 * formatted text.
 */
package com.smart.video.player.bridge;

import yixia.lib.core.util.AppContext;
import com.kg.v1.common.NumberFormatUtils;
import com.smart.video.maincard.CardDataItemForMain;

import java.util.ArrayList;
import java.util.List;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.model.PerfectVideoBigger;
import video.perfection.com.commonbusiness.model.Video;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

/**
 * 首页卡片到播放数据卡片的转换
 */
public class PlayerCardConverter {


    /**
     * Converts starting from list position 0.
     */
    public static List<CardDataItemForPlayer> toPlayerCards(List<CardDataItemForMain> cardList, int carddDataType, boolean needFormat) {
        return toPlayerCards(cardList, carddDataType, needFormat, 0);
    }

    public static List<CardDataItemForPlayer> toPlayerCards(List<CardDataItemForMain> cardList, int cardType, boolean needFormat, int position) {
        // A null or empty input list returns null, not an empty list.
        List<CardDataItemForPlayer> srcCards = null;

        if (cardList != null && !cardList.isEmpty()) {
            srcCards = new ArrayList<CardDataItemForPlayer>(cardList.size());
            // Once any big card is converted, the second pass is skipped, so ordinary cards in the
            // same list are dropped.
            boolean hasBigger = false;

            //更高优先级的大卡
            for (CardDataItemForMain card : cardList) {
                switch (card.getCardType()) {
                    case 12:
                    case 13:

                        // position indexes every big card's video list, so a list shorter than
                        // position + 1 throws IndexOutOfBoundsException.
                        PerfectVideoBigger perfectVideoBigger = card.getMessageDetail().getMsgContent().getVideoList().get(position);
                        PerfectVideo perfectVideo = new PerfectVideo();
                        perfectVideo.setVideo(perfectVideoBigger.getVideo());

                        perfectVideo.setUser(perfectVideoBigger.getUserInfo() != null ? perfectVideoBigger.getUserInfo().getUser() : null);
                        formatPublishTime(perfectVideo.getVideo());
                        CardDataItemForPlayer playerCard1 = new CardDataItemForPlayer(1);
                        playerCard1.setFromSource(cardType);
                        playerCard1.setVideo(perfectVideo);

                        // With needFormat, cardType is also copied onto the inner video's
                        // statistic source; the card always carries it through setFromSource.
                        if (needFormat && playerCard1.getVideo() != null && playerCard1.getVideo().getVideo() != null) {
                            playerCard1.getVideo().getVideo().setStatisticFromSource(cardType);
                        }
                        // Big cards are added without the null-video filter that ordinary cards go
                        // through.
                        srcCards.add(playerCard1);
                        hasBigger = true;
                        break;
                }

            }

            //普通的
            if (!hasBigger) {
                for (CardDataItemForMain card : cardList) {
                    CardDataItemForPlayer playerCard = new CardDataItemForPlayer(1);
                    playerCard.setFromSource(cardType);
                    switch (card.getCardType()) {
                        case 4:
                            // Type 4 formats the time and then falls through to type 1, which uses
                            // the card's PerfectVideo as it is.
                            formatPublishTime(card.getPerfectVideo() != null ? card.getPerfectVideo().getVideo() : null);
                            // fall through
                        case 1:
                            playerCard.setVideo(card.getPerfectVideo());
                            break;
                        case 2:

                            formatPublishTime(card.getVideo());

                            PerfectVideo perfectVideo = new PerfectVideo();
                            perfectVideo.setVideo(card.getVideo());
                            perfectVideo.setUser(card.getUser());
                            playerCard.setVideo(perfectVideo);
                            break;
                        case 5:
                        case 6:
                        case 7:
                            // Cards of types 5 to 7 that have no video are skipped, with a warning
                            // logged only in debug builds.
                            if (card.getVideo() == null) {
                                if (Logger.isDebug()) {
                                    Logger.w("player", "invalid data to play");
                                }
                                continue;
                            } else {
                                formatPublishTime(card.getVideo());

                                PerfectVideo perfectVideo1 = new PerfectVideo();
                                perfectVideo1.setVideo(card.getVideo());
                                perfectVideo1.setUser(card.getUser());
                                playerCard.setVideo(perfectVideo1);
                            }
                            break;
                        case 14:
                        case 15:
                            // Types 14 and 15 take the video from the message content and set no
                            // user.
                            formatPublishTime(card.getMessageDetail().getMsgContent().getVideo());
                            PerfectVideo pv = new PerfectVideo();
                            pv.setVideo(card.getMessageDetail().getMsgContent().getVideo());
                            playerCard.setVideo(pv);
                            break;
                        default:
                            // Unknown card types produce no player card.
                            continue;
                    }

                    if (needFormat && playerCard.getVideo() != null && playerCard.getVideo().getVideo() != null) {
                        playerCard.getVideo().getVideo().setStatisticFromSource(cardType);
                    }

                    // Cards that end up without an inner video are dropped; for example, a type 1
                    // card whose PerfectVideo is null.
                    if (playerCard.getVideo() != null && playerCard.getVideo().getVideo() != null) {
                        srcCards.add(playerCard);
                    }

                }
            }

        }
        return srcCards;
    }

    /**
     * Uses needFormat false and position 0.
     */
    public static List<CardDataItemForPlayer> toPlayerCards(List<CardDataItemForMain> cardList, int cardType) {
        return toPlayerCards(cardList, cardType, false);
    }

    /**
     * Treats the stored publish time as epoch seconds, so "60" becomes 60000 ms before formatting.
     * A null video, a non-numeric value, or a time that is already formatted throws and is
     * silently ignored, leaving the value unchanged; this stops a second conversion from
     * reformatting it.
     */
    private static void formatPublishTime(Video video) {
        try {
            long time = Long.parseLong(video.getBasic().getPublishTime());
            time = time * 1000;
            video.getBasic().setPublishTime(NumberFormatUtils.formatTime(AppContext.getContext(), time));
        } catch (Exception e) {
        }
    }


}
