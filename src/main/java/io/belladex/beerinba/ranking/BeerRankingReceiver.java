/*
 * Reacts to a broadcast by fetching the beer-rating request for the email given in the intent, and
 * posts a notification only when that request has a brewery and a quantity and is not yet ranked.
 * `onReceive` enqueues the request, and `createNotification` runs from its success callback. The
 * notification opens `StoreDetailActivity`, passing the request as JSON under the key
 * "rankingRequest".
 */
package io.belladex.beerinba.ranking;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import io.belladex.beerinba.R;
import io.belladex.beerinba.core.BibaAPI;
import io.belladex.beerinba.model.RankingRequest;
import io.belladex.beerinba.services.BibaApiException;
import io.belladex.beerinba.services.BibaCallback;
import io.belladex.beerinba.stores.StoreDetailActivity;
import io.belladex.beerinba.util.JsonUtil;

public class BeerRankingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        BibaAPI api = new BibaAPI(context);
        // The extra is read as is and may be null when the sender did not set it; it goes straight
        // to the request.
        String email = intent.getStringExtra("email");
        api.getRankingRequest(email).enqueue(new BibaCallback<RankingRequest>() {
            @Override
            public void success(RankingRequest rankingRequest) {
                // Brewery is dereferenced for the title, so a request without one is dropped here
                // rather than crashing in createNotification; one without its ranked flag counts
                // as ranked.
                if (rankingRequest != null && rankingRequest.getBrewery() != null &&
                        rankingRequest.getQuantity() != null &&
                        !rankingRequest.isRanked()) {
                    createNotification(context, rankingRequest);
                }
            }

            // A failed lookup is dropped silently: no notification and no retry until the next
            // broadcast.
            @Override
            public void failure(BibaApiException apiException) {
            }
        });

    }

    public void createNotification(Context context, RankingRequest rankingRequest) {
        Intent notificationIntent = new Intent(context, StoreDetailActivity.class);
        // The whole request is carried as a JSON string, so the activity can rebuild it without
        // fetching it again.
        notificationIntent.putExtra("rankingRequest", JsonUtil.getInstance().toJson(rankingRequest));
        // With request code 0 and `FLAG_CANCEL_CURRENT`, an earlier matching pending intent is
        // cancelled and replaced. Tapping an older notification therefore cannot deliver stale
        // extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.logo_biba_simple).setWhen(System.currentTimeMillis())
                .setAutoCancel(true).setContentTitle("¡Calificá tu cerveza de " + rankingRequest.getBrewery().getName()
                + "!").setContentText("Toca para dejar tu opinión");
        Notification n = builder.build();

        // Adds the default sound, vibration and lights on top of what the builder set.
        n.defaults |= Notification.DEFAULT_ALL;
        // The fixed id 0 means a newer rating notification replaces any earlier one this app
        // posted with id 0, instead of stacking.
        nm.notify(0, n);
    }
}
