// Writes the reference rows (Title, State, Cancer, Citation, YouKnow, Version) with the master key
// when a class has none yet.
const config = require('./config');

const rows = {
  State: [
    { state_id: 1, state_1: 'ko', state_2: 'ko', state_3: 'normal', state_4: 'ok', state_5: 'ok' },
    { state_id: 2, state_1: 'ok', state_2: 'ok', state_3: 'normal', state_4: 'ko', state_5: 'ko' },
  ],
  Title: [
    { title_id: 1, state_id: 1, title_f: 'Famille', title_e: 'Family', title_a: 'العائلة' },
    { title_id: 2, state_id: 1, title_f: 'Travail', title_e: 'Work', title_a: 'العمل' },
    { title_id: 3, state_id: 1, title_f: 'Sommeil', title_e: 'Sleep', title_a: 'النوم' },
    { title_id: 4, state_id: 2, title_f: 'Douleur', title_e: 'Pain', title_a: 'الألم' },
  ],
  Cancer: [
    { id_: 1, name: 'Cancer du sein', name_a: 'سرطان الثدي', description: 'Tumeur maligne de la glande mammaire.',
      description_a: 'ورم خبيث في الغدة الثديية.', url: 'https://example.org/cancer/sein', image_url: '' },
    { id_: 2, name: 'Cancer du poumon', name_a: 'سرطان الرئة', description: 'Tumeur maligne des bronches.',
      description_a: 'ورم خبيث في القصبات.', url: 'https://example.org/cancer/poumon', image_url: '' },
  ],
  Citation: [
    { id_: 1, description: 'Chaque jour est un nouveau départ.', description_a: 'كل يوم بداية جديدة.' },
    { id_: 2, description: 'Le courage grandit en osant.', description_a: 'الشجاعة تنمو بالإقدام.' },
  ],
  YouKnow: [
    { id_: 1, description: "Marcher 30 minutes par jour aide à réduire la fatigue.", description_a: 'المشي 30 دقيقة يوميا يخفف التعب.' },
    { id_: 2, description: "Boire de l'eau aide le corps pendant le traitement.", description_a: 'شرب الماء يساعد الجسم أثناء العلاج.' },
  ],
  Version: [
    { id_: 1, current_version: 1, min_version: 1, message: 'E-Cancer 1.0', web_url: 'https://example.org', store_url: 'https://example.org/store' },
  ],
};

const headers = {
  'X-Parse-Application-Id': config.appId,
  'X-Parse-Master-Key': config.masterKey,
  'Content-Type': 'application/json',
};

async function seed() {
  for (const [className, objects] of Object.entries(rows)) {
    const answer = await fetch(`${config.serverURL}/classes/${className}?limit=1`, { headers });
    const { results } = await answer.json();
    if (results.length > 0) continue;
    for (const object of objects) {
      const created = await fetch(`${config.serverURL}/classes/${className}`, {
        method: 'POST', headers, body: JSON.stringify(object),
      });
      if (!created.ok) throw new Error(`${className}: ${await created.text()}`);
    }
    console.log(`seeded ${objects.length} ${className}`);
  }
}

seed().catch((error) => {
  console.error(error);
  process.exit(1);
});
