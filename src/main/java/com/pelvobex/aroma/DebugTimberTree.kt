package com.pelvobex.aroma
