package com.telnodex.colorelax.views.dialog
